/*
 * Central navigation helper over ARouter. It holds the route path strings, sets ARouter up for the
 * application, and turns named calls into ARouter navigations that carry an optional Bundle. Those
 * calls cover opening login, home, feedback or the device QR scanner. One lazily created instance
 * is shared through getInstance. init must run before any navigation, because it is the place that
 * calls ARouter.init. Activity launches can finish the calling Activity once the target has been
 * reached.
 */
package com.velrivik.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouterRuler {
    /**
     * 账号模块
     */
    public static final String ROUTER_PATH_LOGIN_ACTIVITY = "/user/ActivityForLogin";

    public static final String ROUTER_PATH_FEEDBACK_ACTIVITY = "/user/ActivityFeedback";

    /**
     * 设备模块
     */
    public static final String ROUTER_PATH_SCAN_DEVICE_QR_ACTIVITY = "/device/ScanDeviceQRActivity";

    /**
     *显示主页
     */
    public static final String ROUTER_HOME_ACTIVITY = "/main/HomePageActivity";

    private static RouterRuler sRouterRuler;

    private RouterRuler() {
    }

    /**
     * ARouter debug mode and logging are switched on only when isDebug is true, and this is done
     * before ARouter.init runs.
     */
    public void init(Application application, boolean isDebug) {
        if (isDebug) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(application);
    }

    /**
     * Double-checked creation: the unlocked null test skips locking once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static RouterRuler getInstance() {
        if (sRouterRuler == null) {
            synchronized (RouterRuler.class) {
                if (sRouterRuler == null) {
                    sRouterRuler = new RouterRuler();
                }
            }
        }
        return sRouterRuler;
    }

    public Fragment getFragmentByUrl(String url) {
        // The navigation result is cast to Fragment. A url whose target resolves to some other
        // object type makes the cast throw ClassCastException.
        return (Fragment) ARouter.getInstance().build(url).navigation();
    }

    public void startLoginActivity(final Context context) {
        // Passes no Bundle and finishes the caller once the login screen is reached.
        startActivity(context, RouterRuler.ROUTER_PATH_LOGIN_ACTIVITY, null, true);
    }

    public void startHomeActivity(final Context context,int userType) {
        Bundle bundle = new Bundle();
        // userType is stored under the key userType, then home opens and the caller is finished on
        // arrival.
        bundle.putInt("userType",userType);
        startActivity(context, RouterRuler.ROUTER_HOME_ACTIVITY, bundle, true);
    }

    public void startHomeActivity(final Context context) {
        startActivity(context, RouterRuler.ROUTER_HOME_ACTIVITY, null, true);
    }

    public void startScanDeviceQRActivity(final Activity activity, int requestCode, final Bundle bundle) {
        // finishSelf is false, so the calling Activity stays alive to receive the result for
        // requestCode.
        startActivityForResult(activity, requestCode, RouterRuler.ROUTER_PATH_SCAN_DEVICE_QR_ACTIVITY, bundle, false);
    }

    /**
     * startActivity
     *
     * @param context     上下文
     * @param path        路由
     * @param bundle      携带的数据
     * @param finishSelf  是否销毁当前自己
     */
    public void startActivity(final Context context, final String path, final Bundle bundle, final boolean finishSelf){
        // Some callers pass a null bundle to with. Of the four callbacks, only onArrival does any
        // work.
        ARouter.getInstance().build(path)
                .with(bundle)
                .navigation(context, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                    }

                    // Finishing happens only after the target is reached, only when finishSelf is
                    // set, and only when context is an Activity. An application or service context
                    // is never finished.
                    @Override
                    public void onArrival(Postcard postcard) {
                        //arrive
                        if (finishSelf && context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
    }

    public void startActivityForResult(final Activity activity, int requestCode, final String path, final Bundle bundle, final boolean finishSelf) {
        // Same flow as startActivity, but with requestCode so the result returns to activity.
        ARouter.getInstance().build(path)
                .with(bundle)
                .navigation(activity, requestCode, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                    }

                    // activity is already typed as Activity, so the instanceof test adds only the
                    // null check.
                    @Override
                    public void onArrival(Postcard postcard) {
                        //arrive
                        if (finishSelf && activity != null && activity instanceof Activity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
    }

    public void startFeedbackActivity(final Context context,boolean isDeviceMessage ,String deviceId) {
        Bundle bundle = new Bundle();
        // The flag is stored under isDevice and the id under deviceId. The caller is not finished.
        bundle.putBoolean("isDevice",isDeviceMessage);
        bundle.putString("deviceId",deviceId);
        startActivity(context, RouterRuler.ROUTER_PATH_FEEDBACK_ACTIVITY, bundle, false);
    }


}
