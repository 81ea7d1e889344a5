package com.velrivik.base.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.base.R;
import com.velrivik.base.entity.DialogCommonData;

/**
 * Tip dialog with a title, a message and a left and a right button, built from DialogCommonData.
 * Creating an instance displays it at once; after a dismiss it can be shown again with show().
 */
public class CommonTipDialog extends Dialog {

    public CommonTipDialog(@NonNull Context context, DialogCommonData data) {
        this(context, data, R.layout.dialog_common_tip, false);
    }

    protected CommonTipDialog(@NonNull Context context, DialogCommonData data, int layoutRes, boolean bottom) {
        super(context, R.style.dialog_NoTitle);
        View dialogView = LayoutInflater.from(context).inflate(layoutRes, null);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(bottom ? R.style.Dialog_Anim_Bottom : R.style.Dialog_Anim_Scale_center);
            getWindow().setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
        setContentView(dialogView);
        setCancelable(data.cancelable);
        setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        setOnDismissListener(data.dismissListener);
        setView(data, dialogView);
        show();
        // Full width, wrapping the content; the layout keeps its own side margins.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void setView(DialogCommonData data, View view) {
        TextView textTitle = view.findViewById(R.id.text_title);
        TextView textContent = view.findViewById(R.id.text_content);
        TextView leftBtn = view.findViewById(R.id.btn_left);
        TextView rightBtn = view.findViewById(R.id.btn_right);
        View divider = view.findViewById(R.id.v_btn_divider);

        if (!TextUtils.isEmpty(data.title)) {
            textTitle.setText(data.title);
        } else {
            textTitle.setVisibility(View.GONE);
        }
        // Sizes of 0 or less and colours of -1 keep the layout's values.
        if (data.titleSize > 0) {
            textTitle.setTextSize(data.titleSize);
        }
        if (data.titleColor != -1) {
            textTitle.setTextColor(data.titleColor);
        }

        // msg wins over htmlMsg; gravity is applied only when one of them is shown.
        if (!TextUtils.isEmpty(data.msg)) {
            textContent.setText(data.msg);
            textContent.setGravity(data.msgGravity);
        } else if (!TextUtils.isEmpty(data.htmlMsg)) {
            textContent.setText(data.htmlMsg);
            textContent.setGravity(data.msgGravity);
        } else {
            textContent.setVisibility(View.GONE);
        }
        if (data.msgSize > 0) {
            textContent.setTextSize(data.msgSize);
        }
        if (data.msgColor != -1) {
            textContent.setTextColor(data.msgColor);
        }

        boolean hasLeft = setButton(leftBtn, data.leftBtnText, data.leftIconRes, data.leftTextColorRes, data.leftClick);
        boolean hasRight = setButton(rightBtn, data.rightBtnText, data.rightIconRes, data.rightTextColorRes, data.rightClick);
        // The divider only separates two buttons.
        divider.setVisibility(hasLeft && hasRight ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the button when it has no text. A null listener makes the button close this dialog.
     */
    private boolean setButton(TextView button, String text, int iconRes, int textColorRes, View.OnClickListener click) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        if (iconRes != 0) {
            button.setBackgroundResource(iconRes);
        }
        if (textColorRes != 0) {
            button.setTextColor(getContext().getResources().getColor(textColorRes));
        }
        if (click != null) {
            button.setOnClickListener(click);
        } else {
            button.setOnClickListener(v -> dismiss());
        }
        return true;
    }
}
