// Stand-in for zxing-lite 1.x's ViewfinderView (only zxing-lite 2.x/3.x are served, with another
// API): a plain, empty View so that layouts naming it inflate. It draws no scan frame.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
