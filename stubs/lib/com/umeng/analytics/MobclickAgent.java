// Plain stand-in for Umeng analytics (its SDK ships native code and reports to its own servers):
// the page visits that the app reports are dropped.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
