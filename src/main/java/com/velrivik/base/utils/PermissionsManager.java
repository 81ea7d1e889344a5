package com.velrivik.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests of one activity. The activity forwards onRequestPermissionsResult
 * here, and the callback registered for the request code gets success or failure.
 */
public class PermissionsManager {

    private final Activity activity;
    private final SparseArray<RequestPermissionCallBack> callBacks = new SparseArray<>();

    public PermissionsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reports success at once when every permission is already granted; otherwise asks the system
     * for the missing ones.
     */
    public void requestPermissions(int requestCode, RequestPermissionCallBack callBack, String... permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            if (callBack != null) {
                callBack.onPermissionsSuccess(requestCode);
            }
            return;
        }
        callBacks.put(requestCode, callBack);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /**
     * Success only when the result holds at least one entry and every entry is granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RequestPermissionCallBack callBack = callBacks.get(requestCode);
        if (callBack == null) {
            return;
        }
        callBacks.remove(requestCode);
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callBack.onPermissionsSuccess(requestCode);
        } else {
            callBack.onPermissionsFailure(requestCode);
        }
    }

    public interface RequestPermissionCallBack {

        void onPermissionsSuccess(int requestCode);

        void onPermissionsFailure(int requestCode);
    }
}
