/*
 * Converts dp and sp to whole pixels, rounding by adding 0.5 before truncating.
 */
package com.velrivik.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp / sp to pixel conversion with the context's display metrics.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
