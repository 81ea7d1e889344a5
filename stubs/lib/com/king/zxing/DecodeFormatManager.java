// Stand-in for zxing-lite 1.x's DecodeFormatManager (only zxing-lite 2.x/3.x are served, and they
// lack QR_CODE_FORMATS): the set of barcode formats used to restrict scanning to QR codes.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public final class DecodeFormatManager {
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    private DecodeFormatManager() {
    }
}
