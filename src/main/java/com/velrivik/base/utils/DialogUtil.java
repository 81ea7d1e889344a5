/*
 * Shows modal dialogs through static methods that all write one static Dialog field, so only the
 * most recent dialog is tracked. Some methods wrap a caller-supplied view in a plain Dialog and
 * then size, place and animate its window. Others build one of the data-driven dialog classes from
 * a Dialog*Data object. isShowing, getDialog and dismissDialog all work on that same field, so
 * calls from different screens affect each other. Every method inflates or shows windows, so it
 * must run on the Android main thread.
 */
package com.velrivik.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrivik.base.R;
import com.velrivik.base.entity.DialogCommonBottomData;
import com.velrivik.base.entity.DialogCommonData;
import com.velrivik.base.entity.DialogInputData;
import com.velrivik.base.entity.DialogIpData;
import com.velrivik.base.entity.DialogMultiSelectedBottomData;
import com.velrivik.base.entity.DialogThreeOptionData;
import com.velrivik.base.views.CommonBottomDialog;
import com.velrivik.base.views.CommonInputDialog;
import com.velrivik.base.views.CommonTipBottomDialog;
import com.velrivik.base.views.CommonTipDialog;
import com.velrivik.base.views.IpInputDialog;
import com.velrivik.base.views.ThreeOptionTipDialog;
import com.velrivik.base.views.multiSelectedDialog.MultiSelectedBottomDialog;

/**
 * Dialog 弹出框
 */
public class DialogUtil {

    /**
     * Each show method replaces this reference with the dialog it creates. dismissDialog clears it
     * only when the dialog is still showing.
     */
    private static Dialog dialog;

    /**
     * 普通 Dialog 居中 带文字 带外区域可取消
     *
     * @param canceledOnTouchOutside 外区域可取消
     */
    public static Dialog showLoading(Context context, String msg, boolean canceledOnTouchOutside) {
        return showLoading(context, msg, canceledOnTouchOutside, null);
    }

    /**
     * 普通 Dialog 居中 带文字
     */
    public static Dialog showLoading(Context context, String msg) {
        // This passes false for canceledOnTouchOutside, so outside taps are ignored. The back key
        // still cancels, because the five-argument showDialog always sets cancelable to true.
        return showLoading(context, msg, false);
    }

    /**
     * 普通 Dialog 居中 带文字 带外区域可取消 带消失监听
     *
     * @param canceledOnTouchOutside 外区域可取消
     */
    public static Dialog showLoading(Context context, String msg, boolean canceledOnTouchOutside, OnDismissListener dismissListener) {

        // Any dialog that is currently tracked is closed first, so a second loading call replaces
        // the first instead of stacking on top of it.
        dismissDialog();

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView textMsg = contentView.findViewById(R.id.text_msg);
        // A null or empty msg sets the text view to GONE, so it takes no space instead of leaving
        // a blank line.
        if (TextUtils.isEmpty(msg)) {
            textMsg.setVisibility(View.GONE);
        } else {
            textMsg.setVisibility(View.VISIBLE);
            textMsg.setText(msg);
        }

        return showDialog(context, contentView, R.style.Dialog_Anim_Scale_center, canceledOnTouchOutside, dismissListener);

    }

    /**
     * 普通 Dialog 居中 带外区域可取消
     *
     * @param animations             DialogAnimation
     * @param canceledOnTouchOutside 外区域可取消
     */
    public static Dialog showDialog(Context context, View contentView, int animations, boolean canceledOnTouchOutside) {
        return showDialog(context, contentView, animations, canceledOnTouchOutside, null);
    }
 
    /**
     * This overload always sets cancelable to true, so canceledOnTouchOutside only controls
     * outside taps. It does not call dismissDialog itself, which is why showLoading calls it
     * first.
     */
    public static Dialog showDialog(Context context, View contentView, int animations, boolean canceledOnTouchOutside, OnDismissListener dismissListener) {
        dialog = new Dialog(context, R.style.Translucent_NoTitle2);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();

        // The attributes are read after show(), changed and written back with setAttributes, which
        // updates the live window. The window is checked for null first.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.alpha = 1.0f;
            // alpha 1.0 keeps the dialog fully opaque. dimAmount 0.6 darkens the content behind it
            // by 60 percent.
            layoutParams.dimAmount = 0.6f;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setWindowAnimations(animations);
        }

        return dialog;
    }

    /**
     * 普通 Dialog 居中 可取消
     *
     * @param canceledOnTouchOutside 可取消及外区域可取消
     */
    public static Dialog showDialog(Context context, View contentView, boolean canceledOnTouchOutside) {
        return showDialog(context, contentView, canceledOnTouchOutside, null);
    }

    /**
     * 普通 Dialog 居中 可取消 带消失监听
     *
     * @param canceledOnTouchOutside 可取消及外区域可取消
     */
    public static Dialog showDialog(Context context, View contentView, boolean canceledOnTouchOutside, OnDismissListener dismissListener) {

        dismissDialog();

        // Here one flag drives both cancelable and canceledOnTouchOutside, so false blocks both
        // the back key and outside taps. The window gets the centred scale animation style before
        // the content is set.
        dialog = new Dialog(context, R.style.dialog_NoTitle);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
        dialog.setContentView(contentView);
        dialog.setCancelable(canceledOnTouchOutside);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();

        // Both dimensions wrap the content view. The gravity is left as the dialog_NoTitle theme
        // sets it.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;

    }

    /**
     * When dialogData is non-null, the old dialog is dismissed and a new CommonTipBottomDialog
     * built from the data becomes the tracked dialog. When it is null, nothing changes and the
     * current field is returned, which may be null or a dialog that has already closed. Every
     * data-driven show method below follows this same pattern.
     */
    public static Dialog showCommonTipBottomDialog(Context context, DialogCommonData dialogData) {
        if (dialogData != null) {
            dismissDialog();

            dialog = new CommonTipBottomDialog(context, dialogData);
            return dialog;
        }
        return dialog;
    }

    public static Dialog showCommonTipDialog(Context context, DialogCommonData dialogData) {
        if (dialogData != null) {
            dismissDialog();

            dialog = new CommonTipDialog(context, dialogData);
            return dialog;
        }
        return dialog;
    }

    public static Dialog showCommonBottomDialog(Context context, DialogCommonBottomData dialogData) {
        if (dialogData != null) {
            dismissDialog();

            dialog = new CommonBottomDialog(context, dialogData);
            return dialog;
        }
        return dialog;
    }

    public static Dialog showBottomDialog(Context context, View contentView, boolean canceledOnTouchOutside) {
        return showBottomDialog(context, contentView, canceledOnTouchOutside, null);
    }

    /**
     * This is the bottom-anchored variant: a full-width, wrap-height window placed at
     * Gravity.BOTTOM with the Dialog_Anim_Bottom style. As in the four-argument showDialog,
     * canceledOnTouchOutside controls both the back key and outside taps.
     */
    public static Dialog showBottomDialog(Context context, View contentView, boolean canceledOnTouchOutside, OnDismissListener dismissListener) {

        dialog = new Dialog(context, R.style.dialog_NoTitle);
        dialog.setContentView(contentView);
        dialog.setCancelable(canceledOnTouchOutside);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_Anim_Bottom);

        return dialog;

    }

    public static Dialog showInputIpDialog(Context context, DialogIpData dialogData) {
        if (dialogData != null) {
            dismissDialog();
            dialog = new IpInputDialog(context, dialogData);
            return dialog;
        }
        return dialog;
    }

    public static Dialog showThreeOptionTipDialog(Context context, DialogThreeOptionData dialogData) {
        if (dialogData != null) {
            dismissDialog();

            dialog = new ThreeOptionTipDialog(context, dialogData);
            return dialog;
        }
        return dialog;
    }

    public static Dialog showCommonInputDialog(Context context, DialogInputData dialogData) {
        if (dialogData != null) {
            dismissDialog();

            dialog = new CommonInputDialog(context, dialogData);
            return dialog;
        }
        return dialog;
    }

    public static Dialog showMultiSelectedBottomDialog(Context context, DialogMultiSelectedBottomData dialogData) {
        if (dialogData != null) {
            dismissDialog();

            dialog = new MultiSelectedBottomDialog(context, dialogData);
            return dialog;
        }
        return dialog;
    }

    /**
     * Returns the tracked field as it stands. It may be null, or a dialog that was closed by the
     * user or by other code.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * The dialog is dismissed and forgotten only while it is showing. A dialog closed some other
     * way keeps its reference until the next show call overwrites it.
     */
    public static void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The null check comes first, so this returns false before any dialog has been created.
     */
    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

}
