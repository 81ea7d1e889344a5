/*
 * An ImageView that clips its drawing to a rounded rectangle before the image is drawn. Corner
 * sizes come from XML, either as one radius for all corners or as four per-corner values. onLayout
 * caches the view size, and onDraw builds the outline path from it, clips the canvas, and then
 * lets ImageView draw inside the clip.
 */
package com.velrivik.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrivik.base.R;

public class RoundImageView extends ImageView {

    private Context mContext;
    /**
     * 圆角半径
     */
    private float radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * Cached in onLayout. Both stay 0 until the first layout, and any draw before that skips
     * clipping.
     */
    private float width, height;

    public RoundImageView(Context context) {
        this(context, null);
        mContext = context;
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // clipPath is not supported under hardware acceleration below API 18, so on those levels
        // the view is drawn in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Each radius falls back to 0 when its attribute is absent. A view built from code
            // without attrs keeps all radii at 0 and draws square corners.
            radius = a.getDimension(R.styleable.RoundImageView_iRadius, 0);
            topLeftRadius = a.getDimension(com.velrivik.base.R.styleable.RoundImageView_topLeftRadius, 0);
            topRightRadius = a.getDimension(com.velrivik.base.R.styleable.RoundImageView_topRightRadius, 0);
            bottomLeftRadius = a.getDimension(com.velrivik.base.R.styleable.RoundImageView_bottomLeftRadius, 0);
            bottomRightRadius = a.getDimension(com.velrivik.base.R.styleable.RoundImageView_bottomRightRadius, 0);
            /*
             *回收
             */
            a.recycle();
        }
    }

    /**
     * Measures on each layout, so the clip follows size changes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping happens only when every radius is smaller than both the width and the height.
        // For example, a 100x40 view with a radius of 50 fails height > 50 and is drawn unclipped.
        if (width > radius && height > radius
                && width > topLeftRadius && height > topLeftRadius
                && width > topRightRadius && height > topRightRadius
                && width > bottomLeftRadius && height > bottomLeftRadius
                && width > bottomRightRadius && height > bottomRightRadius) {
            // Each corner is a quadratic curve whose control point is the corner itself, joined by
            // straight edges. For example, with width 200 and topRightRadius 20, the path runs a
            // line to (180,0), then curves through (200,0) to (200,20). The canvas is then clipped
            // to this path.
            Path path = new Path();
            //整体的圆角
            if (radius > 0) {
                // A nonzero overall radius overwrites all four corner fields, and the change
                // persists for later draws.
                topLeftRadius = radius;
                topRightRadius = radius;
                bottomLeftRadius = radius;
                bottomRightRadius = radius;
            }
            /*
             *1、左上角
             */
            path.moveTo(topLeftRadius, 0);
            /*
             *2、左上角--->右上角
             */
            path.lineTo(width - topRightRadius, 0);
            /*
             *3、右上角
             */
            path.quadTo(width, 0, width, topRightRadius);
            /*
             *4、右上角--->右下角
             */
            path.lineTo(width, height - bottomRightRadius);
            /*
             *5、右下角
             */
            path.quadTo(width, height, width - bottomRightRadius, height);
            /*
             *6、右下角--->左下角
             */
            path.lineTo(bottomLeftRadius, height);
            /*
             *7、左下角
             */
            path.quadTo(0, height, 0, height - bottomLeftRadius);
            /*
             *8、左下角--->左上角
             */
            path.lineTo(0, topLeftRadius);
            /*
             *9、左上角
             */
            path.quadTo(0, 0, topLeftRadius, 0);
            /*
             *裁剪成Path所描绘的形状
             */
            canvas.clipPath(path);
        }

        // Runs whether or not a clip was applied.
        super.onDraw(canvas);
    }

}
