// Stand-in for ZBar's QRUtils (cn.bertsir.zbar, not served; the real decoder is JNI over libzbar,
// which cannot run on a plain JVM). decodeQRcode hands on to zxing-lite's CodeUtils.parseCode, the
// zxing-core decoding of the same picture file.
package cn.bertsir.zbar.utils;

import com.king.zxing.util.CodeUtils;

public final class QRUtils {
    private static final QRUtils INSTANCE = new QRUtils();

    private QRUtils() {
    }

    public static QRUtils getInstance() {
        return INSTANCE;
    }

    /** Returns the text of the QR code in the picture at path, or null when none is found. */
    public String decodeQRcode(String path) {
        return CodeUtils.parseCode(path);
    }
}
