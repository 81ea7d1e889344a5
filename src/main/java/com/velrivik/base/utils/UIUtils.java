/*
 * Static UI and app-info helpers that use the application instance in BaseApplication.baseApp as
 * their default Context. They cover images, window and status-bar setup, sizes, inflation, time
 * formatting, package version and a camera probe. getContext is the shared entry point, so any
 * helper that uses it depends on baseApp being set. Each call is independent and keeps no state.
 */
package com.velrivik.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.velrivik.base.BaseApplication;

public class UIUtils {

    public static void base64ToImageView(String base64,ImageView imageView){
        // Removes the data:image/jpeg;base64, prefix text and decodes the rest. The decoded Bitmap
        // is set on the view, and then Glide also loads the same bytes into it.
        String replace = base64.replace("data:image/jpeg;base64,", "");
        byte[] decode = Base64.decode(replace, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);//将字符串转换成Bitmap类型
        imageView.setImageBitmap(bitmap);
        Glide.with(BaseApplication.baseApp).load(decode).into(imageView);
    }

    public static int getWindowWidth(){
        // Sizes come from the default display of the application context's WindowManager, in
        // pixels.
        return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static int getWindowHeight(){
        return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }


    public static void setWindowStatusBarColor(Activity activity , int colorResId) {
        try {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个flag contentView才能延伸到状态栏
            // colorResId is passed straight to setStatusBarColor, so it is used as a color value,
            // not resolved as a resource id.
            window.setStatusBarColor(colorResId);

            // Only an exact match with opaque white, 0xFFFFFFFF, switches to dark status-bar
            // icons. Any other color, even near-white, gets the default light icons.
            if (colorResId == Color.parseColor("#ffffff")) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//白底黑色字体
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//默认浅色字体
            }

            // Insets are requested on the first child of the content view, and with no child
            // nothing is changed. Any exception anywhere in this method is swallowed.
            ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View . 预留出系统 View 的空间.
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        } catch (Exception ignored) {
        }
    }


    public static Context getContext() {
        // Returns the static application instance. getPackageInfo guards against it being null;
        // the other helpers here do not.
        return BaseApplication.baseApp;
    }

    /**
     * Converts a dp value to pixels, rounded.
     */
    public static int dip2Px(int dip) {
        double realSize;
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final float scale = dm.density;
        // Adds 0.5 before truncating so the value rounds: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, which is 28 px.
        realSize = dip * scale + 0.5;
        return (int) realSize;
    }

    public static View inflate(Activity context, int resId) {
        // A null context falls back to the application context, so the view inflates with the
        // application's theme and not an Activity's.
        if (context == null) {
            return View.inflate(getContext(), resId, null);
        }
        return View.inflate(context, resId, null);
    }

    public static View inflate(Context context, int resId) {
        if (context == null) {
            return View.inflate(getContext(), resId, null);
        }
        return View.inflate(context, resId, null);
    }

    public static View inflate(int resId) {
        return View.inflate(getContext(), resId, null);
    }

    public static boolean isNull(String s) {
        // True for null or an empty string. Whitespace-only text counts as present.
        return s == null || TextUtils.isEmpty(s);
    }

    /**
     * 格式化时间
     * @param s s
     * @return 格式化时间
     */
    public static String formatTime(long s) {
        // Splits a count of seconds into minutes and seconds, each zero-padded to two digits, so
        // 125 gives 02:05. Minutes are not capped, so 3725 gives 62:05.
        int minutes = (int) (s / 60);
        int seconds = (int) (s % 60);

        String minute;
        if (minutes >= 10) {
            minute =  minutes+":";
        } else {
            minute =  "0" + minutes+":";
        }

        if (seconds >= 10) {
            minute += seconds;
        } else {
            minute += "0" + seconds;
        }
        return minute;
    }

    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        // -1 is returned when the package info could not be read.
        int code = -1;
        if (packageInfo != null) {
            code = packageInfo.versionCode;
        }
        return code;
    }

    private static PackageInfo getPackageInfo() {
        PackageInfo info = null;
        Context ctx = UIUtils.getContext();
        if (ctx == null)
            return null;
        PackageManager pm = ctx.getPackageManager();
        try {
            // A NameNotFoundException is swallowed and info stays null, so getVersionCode returns
            // -1 and getVersionName returns null.
            info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }

    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        String name = null;
        if (packageInfo != null) {
            name = packageInfo.versionName;
        }
        return name;
    }

    /**
     * 判断电话号码是否合法
     * @param phoneNumber 电话号码
     * @return 是否
     */
    public static boolean isPhoneNumberOk(String phoneNumber) {
        // Only the length is checked. Any 11-character string passes, digits or not, and a null
        // argument throws.
        return phoneNumber.length() == 11;
    }

    /**
     * 判断摄像头是否可用
     * @return 是否可用
     */
    public static boolean booleanisCameraUseable(){

        boolean canUse = true;
        Camera mCamera = null;
        try{

            // Opens the default camera and reads back and reapplies its parameters. A failure at
            // any of these steps marks the camera unusable.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        }catch (Exception e){
            canUse = false;
        }
        // Release runs whenever open succeeded, even if the parameter step threw, so the probe
        // does not keep the camera.
        if(mCamera != null){
            mCamera.release();
        }
        return canUse;

    }
}
