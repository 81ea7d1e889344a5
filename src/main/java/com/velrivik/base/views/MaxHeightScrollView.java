/*
 * A ScrollView that limits its own measured height to a maxHeight read from XML, while taller
 * content still scrolls inside that height.
 */
package com.velrivik.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velrivik.base.R;

public class MaxHeightScrollView extends ScrollView {

    /**
     * Stays 0 unless maxHeight is set. Zero or negative values, including the -1 and -2 that
     * getLayoutDimension returns for match_parent and wrap_content, switch the cap off.
     */
    private int mMaxHeight;

    /**
     * Skips attribute reading, so a view built with this constructor has no cap.
     */
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context,attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context,attrs);
    }

    private void initialize(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight,mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the view be shorter than mMaxHeight but not taller: with a 300px cap and
        // 800px of content, it measures 300px. This replaces the parent's height spec entirely, so
        // the parent's own limit is not taken into account.
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
