// Stand-in for the Xiaomi market update SDK (not served; the real one asks the market app). It
// asks the app's own server (app/latestVersion under the base URL the app is set to) for the latest
// version of this application id and compares its version code with the installed one.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velrivik.tsmart.cloud.CloudInterfaceCache;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class XiaomiUpdateAgent {
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
    public static final int STATUS_FAILED = 3;

    private static XiaomiUpdateListener listener;
    private static UpdateResponse latest;
    private static Context appContext;

    private XiaomiUpdateAgent() {
    }

    /**
     * This stub ignores the flag and checks on any network; the Xiaomi update SDK uses it to
     * restrict update checks to Wi-Fi.
     */
    public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
    }

    /**
     * This stub ignores the flag and never shows a dialog of its own, so only the listener learns
     * the result; the Xiaomi update SDK uses it to decide whether to pop up its update dialog
     * itself.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context, boolean debug) {
        appContext = context.getApplicationContext();
        String packageName = context.getPackageName();
        String url = CloudInterfaceCache.getUrl();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status;
            UpdateResponse response = new UpdateResponse();
            try {
                JSONObject answer = get(url + "app/latestVersion?appId=" + URLEncoder.encode(packageName, "UTF-8"));
                if (answer.getInt("status") != 0) throw new IllegalStateException(answer.optString("message"));
                JSONObject data = answer.getJSONObject("data");
                response.versionCode = data.getInt("versionCode");
                response.versionName = data.optString("versionName");
                response.updateLog = data.optString("updateLog");
                response.path = data.optString("path");
                response.apkSize = data.optLong("apkSize");
                response.apkHash = data.optString("apkHash");
                response.diffSize = data.optLong("diffSize");
                PackageInfo installed = context.getPackageManager().getPackageInfo(packageName, 0);
                status = response.versionCode > installed.versionCode ? STATUS_UPDATE : STATUS_NO_UPDATE;
            } catch (Exception e) {
                status = STATUS_FAILED;
            }
            final int result = status;
            latest = result == STATUS_UPDATE ? response : null;
            main.post(() -> {
                if (listener != null) listener.onUpdateReturned(result, response);
            });
        }, "update-check").start();
    }

    /** Hands the new package's address to whatever installs it. */
    public static void arrange() {
        if (latest == null || appContext == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latest.path)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    private static JSONObject get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
