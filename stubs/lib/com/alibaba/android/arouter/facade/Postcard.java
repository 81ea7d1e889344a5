// Stand-in for ARouter's Postcard (ARouter cannot initialise on a JVM host): a path and its extras.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Copies the bundle's entries into the postcard's own extras, unlike ARouter, which takes the
     * given bundle as its extras.
     */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Object navigation() {
        return navigation(null, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return ARouter.getInstance().navigate(context, this, -1, callback);
    }

    public void navigation(Activity activity, int requestCode, NavigationCallback callback) {
        ARouter.getInstance().navigate(activity, this, requestCode, callback);
    }
}
