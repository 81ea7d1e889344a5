/*
 * Base RecyclerView adapter that holds a list of items and inflates a layout the subclass picks
 * per view type. Each bound row is handed to the abstract convert. On every bind it attaches or
 * clears whole-row click and long-click listeners, and listeners on chosen child views, filtered
 * by the values of getItemType. Click callbacks report the holder's adapter position minus
 * headerCount. Filters and child view ids take effect only on rows bound afterwards, while the
 * callbacks themselves are read when a click happens.
 */
package com.velrivik.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.BaseRvHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseRvHolder> {

    protected List<T> data;
    protected Context context;
    private OnRvItemClickListener onRvItemClickListener;
    private OnRvViewInItemClickListener onRvViewInItemClickListener;
    private OnRvItemLongClickListener onRvItemLongClickListener;
    /**
     * getItemType values whose rows get whole-row listeners; null or empty means every row.
     */
    private int[] itemTypesForItem;
    /**
     * Child view ids that get a click listener on each bind; null or empty means no child
     * listeners are managed.
     */
    private int[] viewIdsInItem;
    /**
     * getItemType values whose rows get the child view listeners; null or empty means every row.
     */
    private int[] itemTypesForViewInItem;
    /**
     * Subtracted from the adapter position in every click callback, so positions count from the
     * first non-header row.
     */
    private int headerCount = 0;


    public BaseRvAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    public BaseRvAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * List.remove drops only the first element equal to the argument, and the whole list is then
     * redrawn.
     */
    public void remove(T data) {
        this.data.remove(data);
        notifyDataSetChanged();
    }

    /**
     * Despite the name, this stores the header offset used by the click adapters.
     */
    public void getHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public BaseRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the root view without layout params, which is why
        // the check below supplies full width and wrap-content height.
        View itemview = LayoutInflater.from(context).inflate(getLayoutViewId(viewType), null);
        if (itemview.getLayoutParams() == null) {
            itemview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        BaseRvHolder holder = new BaseRvHolder(itemview);
        viewCreated(holder, viewType);
        return holder;
    }


    /**
     * The current list is emptied and refilled in place, so a list given to the constructor is
     * itself modified.
     */
    public void updateList(List<T> newList) {
        data.clear();
        data.addAll(newList);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract void convert(BaseRvHolder holder, T model, int position);

    @Override
    public void onBindViewHolder(BaseRvHolder holder, int position) {
        // Holders are recycled across positions, so listeners are set or cleared on every bind;
        // otherwise a row that should not be clickable could keep a listener from an earlier row.
        if (isNeedSetClickListener(position)) {
            holder.itemView.setOnClickListener(new MyItemClickListenerAdapter(holder));
            holder.itemView.setOnLongClickListener(new MyItemLongClickListenerAdapter(holder));
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }
        if (viewIdsInItem != null && viewIdsInItem.length > 0) {
            if (isNeedSetViewInItemClickListener(position)) {
                for (int i = 0; i < viewIdsInItem.length; i++) {
                    View v = holder.getView(viewIdsInItem[i]);
                    if(v!=null) {
                        v.setOnClickListener(new MyViewInItemClickListenerAdapter(holder, viewIdsInItem[i]));
                    }
                }
            } else {
                for (int i = 0; i < viewIdsInItem.length; i++) {
                    View v = holder.getView(viewIdsInItem[i]);
                    if(v!=null) {
                        v.setOnClickListener(null);
                    }
                }
            }
        }
        // Runs after the listeners are wired, so a subclass may replace them in convert.
        convert(holder, data.get(position), position);
    }

    private boolean isNeedSetClickListener(int pos) {
        // With the default getItemType, which returns the position, itemTypes {0, 2} make only
        // positions 0 and 2 clickable; subclasses override getItemType to filter by real type.
        if (itemTypesForItem == null || itemTypesForItem.length == 0) {
            return true;
        } else {
            int currentItemType = getItemType(pos);
            for (int i = 0; i < itemTypesForItem.length; i++) {
                if (currentItemType == itemTypesForItem[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isNeedSetViewInItemClickListener(int pos) {
        if (itemTypesForViewInItem == null || itemTypesForViewInItem.length == 0) {
            return true;
        } else {
            int currentItemType = getItemType(pos);
            for (int i = 0; i < itemTypesForViewInItem.length; i++) {
                if (currentItemType == itemTypesForViewInItem[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    private class MyItemClickListenerAdapter implements View.OnClickListener {

        private BaseRvHolder h;

        MyItemClickListenerAdapter(BaseRvHolder h) {
            this.h = h;
        }

        @Override
        public void onClick(View v) {
            if (onRvItemClickListener != null) {
                // The position is read at click time, not at bind time, so it follows later
                // inserts and removals; with headerCount 1, adapter position 3 is reported as 2.
                onRvItemClickListener.onItemClick(v, h.getAdapterPosition() - headerCount);
            }
        }
    }

    private class MyItemLongClickListenerAdapter implements View.OnLongClickListener {

        private BaseRvHolder h;

        MyItemLongClickListenerAdapter(BaseRvHolder h) {
            this.h = h;
        }

        @Override
        public boolean onLongClick(View v) {
            if (onRvItemLongClickListener != null) {
                onRvItemLongClickListener.onItemLongClick(v, h.getAdapterPosition() - headerCount);
            }
            return false;// 这里设置为false,因为设置为true时，onClick事件不会再响应
        }
    }

    private class MyViewInItemClickListenerAdapter implements View.OnClickListener {

        private BaseRvHolder h;
        private int viewId;

        MyViewInItemClickListenerAdapter(BaseRvHolder h, int viewId) {
            this.h = h;
            this.viewId = viewId;
        }

        @Override
        public void onClick(View v) {
            if (onRvViewInItemClickListener != null) {

                // Only the row position is passed on; the callback tells child views apart by the
                // clicked View v.
                onRvViewInItemClickListener.onViewInItemClick(v, h.getAdapterPosition() - headerCount);
            }
        }
    }

    /**
     * Hook called once per created holder, before any bind; empty by default.
     */
    public void viewCreated(BaseRvHolder holder, int viewType) {
    }

    /**
     * Called from onCreateViewHolder with the view type, not a data position.
     */
    public abstract int getLayoutViewId(int position);

    @Override
    public int getItemCount() {
        // data can be null only if null was passed to the two-argument constructor.
        return data == null ? 0 : data.size();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener onClickListener) {
        onRvItemClickListener = onClickListener;
    }

    /**
     * Calling this with no types gives an empty array, which again makes every row clickable.
     */
    public void setOnRvItemClickListener(OnRvItemClickListener onClickListener, int... itemTypes) {
        onRvItemClickListener = onClickListener;
        itemTypesForItem = itemTypes;
    }

    public void setOnRvItemLongClickListener(OnRvItemLongClickListener longClickListener) {
        onRvItemLongClickListener = longClickListener;
    }

    /**
     * These ids are applied on the next bind, and only rows passing the itemTypesForViewInItem
     * filter get the listener.
     */
    public void setOnRvViewInItemClickListener(OnRvViewInItemClickListener onClickListener, int... viewIdsInItem) {
        this.viewIdsInItem = viewIdsInItem;
        onRvViewInItemClickListener = onClickListener;
    }


    public void setItemTypesInItem(int... itemTypesInItem) {
        this.itemTypesForViewInItem = itemTypesInItem;
    }


    /**
     * Separate from RecyclerView's getItemViewType. It is used only by the click filters and by
     * default returns the position itself.
     */
    public int getItemType(int position) {
        return position;
    }


    public interface OnRvItemClickListener {
        void onItemClick(View v, int pos);

    }

    public interface OnRvViewInItemClickListener {
        void onViewInItemClick(View v, int pos);
    }

    public interface OnRvItemLongClickListener {
        void onItemLongClick(View v, int pos);
    }
}
