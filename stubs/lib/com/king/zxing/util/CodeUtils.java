// Stand-in for zxing-lite 1.x's CodeUtils (only zxing-lite 2.x/3.x are served, with another API):
// parseCode really decodes a QR code from a picture file, with the served com.google.zxing:core.
// The file is read with android.graphics.BitmapFactory and its pixels go to zxing. Under
// Robolectric, BitmapFactory decodes a real picture only partly in its default (legacy) graphics
// mode, so when the Bitmap route finds nothing or fails, the file is read again with
// javax.imageio.ImageIO (present on the JVM that hosts Robolectric, absent on a device) and its
// ARGB pixels are decoded the same way.
package com.king.zxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class CodeUtils {
    /** Larger pictures are sampled down before decoding, to keep the pixel array small. */
    private static final int MAX_SIDE = 2048;

    private CodeUtils() {
    }

    /** Returns the text of the QR code in the picture at path, or null when none is found. */
    public static String parseCode(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String result = null;
        try {
            result = parseWithBitmapFactory(path);
        } catch (Throwable ignored) {
            // Falls through to ImageIO.
        }
        if (result == null) {
            try {
                result = ImageIoReader.parse(path);
            } catch (Throwable ignored) {
                // No ImageIO (on a device) or an unreadable file.
            }
        }
        return result;
    }

    private static String parseWithBitmapFactory(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return decode(width, height, pixels);
    }

    /** Decodes ARGB pixels, row by row, with zxing; null when no QR code is found. */
    static String decode(int width, int height, int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            if (a != 0xFF) {
                // Transparent parts are laid over white, as a viewer shows them.
                int r = ((pixels[i] >> 16 & 0xFF) * a + 0xFF * (0xFF - a)) / 0xFF;
                int g = ((pixels[i] >> 8 & 0xFF) * a + 0xFF * (0xFF - a)) / 0xFF;
                int b = ((pixels[i] & 0xFF) * a + 0xFF * (0xFF - a)) / 0xFF;
                pixels[i] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception first) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (Exception ignored) {
                // Nothing found.
            }
        } finally {
            reader.reset();
        }
        return result == null ? null : result.getText();
    }

    /** Kept apart so that CodeUtils itself loads where javax.imageio is missing. */
    private static final class ImageIoReader {
        static String parse(String path) throws java.io.IOException {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int step = 1;
            while (Math.max(width, height) / step > MAX_SIDE) {
                step *= 2;
            }
            if (step == 1) {
                return decode(width, height, image.getRGB(0, 0, width, height, null, 0, width));
            }
            int w = width / step;
            int h = height / step;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = image.getRGB(x * step, y * step);
                }
            }
            return decode(w, h, pixels);
        }
    }
}
