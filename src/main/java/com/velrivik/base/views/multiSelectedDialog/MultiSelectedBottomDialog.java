/*
 * Shows a bottom-anchored dialog with a title, a message, cancel and confirm buttons and a list of
 * options supplied as a RecyclerView adapter, all read from one DialogMultiSelectedBottomData. The
 * constructor sets the bottom animation and gravity, applies the cancel and dismiss settings,
 * fills the views and shows itself during construction. It then stretches the window to full width
 * with wrapped height. Any selection state belongs to the supplied adapter, which this class only
 * attaches.
 */
package com.velrivik.base.views.multiSelectedDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.R;
import com.velrivik.base.entity.DialogMultiSelectedBottomData;
import com.velrivik.base.utils.DialogUtil;

public class MultiSelectedBottomDialog extends Dialog {
    private View dialogView;

    public MultiSelectedBottomDialog(@NonNull Context context, DialogMultiSelectedBottomData data) {
        super(context, R.style.dialog_NoTitle);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_multi_selected_bottom, null);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Bottom);
            // Anchors the window to the screen bottom to match the bottom slide animation.
            getWindow().setGravity(Gravity.BOTTOM);
        }
        setContentView(dialogView);
        setCancelable(data.cancelable);
        setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        setOnDismissListener(data.dismissListener);
        setView(data, dialogView);
        show();
        //设置窗口宽高
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

    /**
     * Unlike the tip dialog, an empty button text keeps the layout's text rather than hiding the
     * button, so both buttons stay visible. A colour of -1, a size of 0 or less, or a resource id
     * of 0 leaves the layout value in place.
     */
    private void setView(DialogMultiSelectedBottomData data, View view) {
        TextView titleTextView = view.findViewById(R.id.tv_title);
        TextView textContent = view.findViewById(R.id.text_content);
        TextView cancelBtn = view.findViewById(R.id.btn_cancel);
        TextView confirmBtn = view.findViewById(R.id.btn_confirm);
        RecyclerView rcvOption = view.findViewById(R.id.rcv_option);
        if (titleTextView != null) {
            if (!TextUtils.isEmpty(data.title)) {
                titleTextView.setText(data.title);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
            if (data.titleSize > 0) {
                titleTextView.setTextSize(data.titleSize);
            }
            if (data.titleColor != -1) {
                titleTextView.setTextColor(data.titleColor);
            }
        }
        if (textContent != null) {
            // msg takes precedence over htmlMsg, and the message view is hidden when both are
            // empty.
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
        }
        if (cancelBtn != null) {
            if (!TextUtils.isEmpty(data.leftBtnText)) {
                cancelBtn.setText(data.leftBtnText);
            }
            // leftIconRes replaces the whole button background, not an icon beside the text; 0
            // keeps the layout background.
            if (data.leftIconRes != 0) {
                cancelBtn.setBackgroundResource(data.leftIconRes);
            }
            if (data.leftTextColorRes != 0) {
                cancelBtn.setTextColor(getContext().getResources().getColor(data.leftTextColorRes));
            }
            // Without a supplied listener, cancel falls back to calling
            // DialogUtil.dismissDialog().
            if (data.leftClick != null) {
                cancelBtn.setOnClickListener(data.leftClick);
            } else {
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.dismissDialog();
                    }
                });
            }
        }

        if (confirmBtn != null) {
            if (!TextUtils.isEmpty(data.rightBtnText)) {
                confirmBtn.setText(data.rightBtnText);
            }
            // Set unconditionally, so a null rightClick leaves confirm without a listener.
            confirmBtn.setOnClickListener(data.rightClick);
            if (data.rightIconRes != 0) {
                confirmBtn.setBackgroundResource(data.rightIconRes);
            }
            if (data.rightTextColorRes != 0) {
                confirmBtn.setTextColor(getContext().getResources().getColor(data.rightTextColorRes));
            }
        }
        // Without an adapter, the list gets no layout manager either and shows nothing. With one,
        // its items are laid out as a vertical list.
        if (data.adapter != null) {
            rcvOption.setAdapter(data.adapter);
            rcvOption.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

}
