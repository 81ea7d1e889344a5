/*
 * RecyclerView holder that caches child views by id, so repeated lookups in the same row avoid
 * walking the view tree with findViewById.
 */
package com.velrivik.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRvHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = null;

    public BaseRvHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    public <T> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing view is stored as null, so an id absent from the layout is searched again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
