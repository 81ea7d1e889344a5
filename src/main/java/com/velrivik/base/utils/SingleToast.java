package com.velrivik.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One Toast for the whole app: a new message replaces the text of the toast on screen instead of
 * queueing another one. Safe to call from any thread; null or empty messages are ignored.
 */
public class SingleToast {

    private static Toast toast;
    private static Context toastContext;

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(appContext, msg));
        }
    }

    private static void showNow(Context context, String msg) {
        // The toast is reused only for the same application context.
        if (toast == null || toastContext != context) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toastContext = context;
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
