// Stand-in for zxing-lite 1.x's OnCaptureCallback (only zxing-lite 2.x/3.x are served, and they
// dropped this API): the scan-result callback that CaptureHelper hands decoded text to.
package com.king.zxing;

public interface OnCaptureCallback {
    /** Returns true when the result was handled by the caller. */
    boolean onResultCallback(String result);
}
