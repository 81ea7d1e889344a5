/*
 * Singleton front for CloudInterfaceCache; its static state backs init, service lookup and the
 * login check.
 */
package com.velrivik.tsmart.cloud;

import android.content.Context;
import android.text.TextUtils;

public class CloudInterfaceFactory {
    public static CloudInterfaceFactory getInstance() {
        return CloudInterfaceFactory.CloudInterfaceFactoryHolder.INSTANCE;
    }

    public void init(Context context) {
        CloudInterfaceCache.init(context);
    }

    /**
     * True only when both tokens are non-empty; since init restores them from storage, a saved
     * session counts as logged in after a restart.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(CloudInterfaceCache.token)
                && !TextUtils.isEmpty(CloudInterfaceCache.refresh_token);
    }

    public <T extends Object> T getService(Class<T> mClass) {
        return CloudInterfaceCache.getService(mClass);
    }

    private static class CloudInterfaceFactoryHolder {
        private static CloudInterfaceFactory INSTANCE = new CloudInterfaceFactory();
    }
}
