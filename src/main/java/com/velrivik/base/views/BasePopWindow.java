package com.velrivik.base.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. The subclass names its layout, looks up its views once in initView
 * (called from this constructor) and fills them in setPopView each time the popup is shown.
 */
public abstract class BasePopWindow {

    protected Activity activity;
    protected PopupWindow popupWindow;
    protected View popView;

    public BasePopWindow(Activity activity) {
        this.activity = activity;
        popView = LayoutInflater.from(activity).inflate(getPopLayout(), null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        initView(popView);
    }

    protected abstract int getPopLayout();

    protected abstract void initView(View view);

    protected abstract <D> void setPopView(OperationPopListener operationPopListener, D... data);

    /**
     * Fills the popup with data and shows it in the middle of the activity's window.
     */
    @SafeVarargs
    public final <D> void showPop(OperationPopListener operationPopListener, D... data) {
        setPopView(operationPopListener, data);
        if (activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    protected void setPopWidth(int width) {
        popupWindow.setWidth(width);
    }

    protected void dismissPop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OperationPopListener {

        void onCancel();

        void onSure();
    }
}
