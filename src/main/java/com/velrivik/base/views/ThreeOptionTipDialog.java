/*
 * Shows a centred tip dialog with a title, a message and up to three buttons, all configured from
 * one DialogThreeOptionData. The constructor inflates the layout, applies the cancel and dismiss
 * settings, fills the views through setView and then calls show(), so creating an instance is
 * enough to display it. Only after showing does it stretch the window to full width, with the
 * height wrapped to its content.
 */
package com.velrivik.base.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.base.R;
import com.velrivik.base.entity.DialogThreeOptionData;
import com.velrivik.base.utils.DialogUtil;

public class ThreeOptionTipDialog extends Dialog {

    private View dialogView;

    public ThreeOptionTipDialog(@NonNull Context context, DialogThreeOptionData data) {
        super(context, R.style.dialog_NoTitle);
        // Inflated with a null parent, so the root's layout params in the XML are not applied; the
        // window size is set explicitly after show().
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_three_option_tip, null);
        // Guarded because getWindow can return null.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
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
     * Each view is null-checked, so a layout without one of them is simply skipped. Empty text
     * hides the title, message or button. Size and colour are overridden only when a size is above
     * 0, a colour is not -1, or a colour resource id is not 0; otherwise the layout values remain.
     */
    private void setView(DialogThreeOptionData data, View view) {
        TextView textTitle = view.findViewById(R.id.text_title);
        TextView textContent = view.findViewById(R.id.text_content);
        TextView firstBtn = view.findViewById(R.id.btn_first);
        TextView secondBtn = view.findViewById(R.id.btn_second);
        TextView thirdBtn = view.findViewById(R.id.btn_third);
        if (textTitle != null) {
            if (!TextUtils.isEmpty(data.title)) {
                textTitle.setText(data.title);
            } else {
                textTitle.setVisibility(View.GONE);
            }
            if (data.titleSize > 0) {
                textTitle.setTextSize(data.titleSize);
            }
            if (data.titleColor != -1) {
                textTitle.setTextColor(data.titleColor);
            }
        }
        if (textContent != null) {
            // msg takes precedence; htmlMsg is shown only when msg is empty, and the message view
            // is hidden when both are empty.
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
        if (firstBtn != null) {
            if (!TextUtils.isEmpty(data.firstBtnText)) {
                firstBtn.setText(data.firstBtnText);
                // Only the first button falls back to calling DialogUtil.dismissDialog() when no
                // listener is given. The second and third buttons receive the data's listener as
                // it is, which may be null.
                if (data.firstClick != null) {
                    firstBtn.setOnClickListener(data.firstClick);
                } else {
                    firstBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.dismissDialog();
                        }
                    });
                }
            } else {
                firstBtn.setVisibility(View.GONE);
            }
            // The colour is applied even when the button was hidden above; 0 means keep the layout
            // colour.
            if (data.firstTextColorRes != 0) {
                firstBtn.setTextColor(getContext().getResources().getColor(data.firstTextColorRes));
            }
        }
        if (secondBtn != null) {
            if (!TextUtils.isEmpty(data.secondBtnText)) {
                secondBtn.setText(data.secondBtnText);
                secondBtn.setOnClickListener(data.secondClick);
            } else {
                secondBtn.setVisibility(View.GONE);
            }
            if (data.secondTextColorRes != 0) {
                secondBtn.setTextColor(getContext().getResources().getColor(data.secondTextColorRes));
            }
        }
        if (thirdBtn != null) {
            if (!TextUtils.isEmpty(data.thirdBtnText)) {
                thirdBtn.setText(data.thirdBtnText);
                thirdBtn.setOnClickListener(data.thirdClick);
            } else {
                thirdBtn.setVisibility(View.GONE);
            }
            if (data.thirdTextColorRes != 0) {
                thirdBtn.setTextColor(getContext().getResources().getColor(data.thirdTextColorRes));
            }
        }
    }


}
