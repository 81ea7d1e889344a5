/*
 * Produces a circular copy of a bitmap with a given diameter. It draws a filled circle as a mask,
 * then paints the scaled image through the mask.
 */
package com.velrivik.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ImageUtils {

    /**
     * The source is scaled to width by width whatever its shape, so a non-square image is
     * stretched. For example, a 200x100 image with width 100 becomes 100x100. The result is a new
     * ARGB_8888 bitmap, and the input bitmap is not changed.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int width) {
        // 将bitmap缩放成边长为width的正方形
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
        // 目标图片边长同为width
        Bitmap dstBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        //构建获得该图片的Canvas
        Canvas canvas = new Canvas(dstBitmap);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //画圆
        // 这里分别为 x,y,半径,与边长width相适应
        canvas.drawCircle(width / 2f, width / 2f, width / 2f, paint);

        // reset clears the anti-alias flag and the colour used for the mask. SRC_IN then keeps
        // image pixels only where the circle left coverage, including its soft edge. For width
        // 100, the circle is centred at (50,50) with radius 50, and the four corners stay
        // transparent.
        paint.reset();

        //设置画笔为取交集模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //画缩放后的图片
        canvas.drawBitmap(newBitmap, 0, 0, paint);

        return dstBitmap;
    }

}
