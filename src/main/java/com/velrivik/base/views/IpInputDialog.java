/*
 * Shows a modal dialog for entering a dotted address in four separate boxes. The constructor
 * inflates the layout, fills it from DialogIpData via setView, shows the dialog at once and then
 * widens its window to the full width. Typing three characters in a box moves focus to the next
 * one. Confirm joins the boxes with dots and hands the result to the data's confirm callback.
 */
package com.velrivik.base.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.base.R;
import com.velrivik.base.entity.DialogIpData;
import com.velrivik.base.utils.DialogUtil;
import com.velrivik.base.utils.SingleToast;

public class IpInputDialog extends Dialog {

    private View dialogView;
    public IpInputDialog(@NonNull Context context, DialogIpData ipData) {
        super(context, R.style.dialog_NoTitle);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialoh_ip_input, null);
        if (getWindow() != null)
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
        setContentView(dialogView);
        // Back presses and outside touches do not close the dialog; only the cancel and confirm
        // handlers do.
        setCancelable(false);
        setView(ipData, dialogView);
        // Callers get a visible dialog from the constructor alone and need no separate show()
        // call.
        show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    private void setView(DialogIpData ipData, View dialogView) {
        TextView dialogTitle = dialogView.findViewById(R.id.text_title);
        TextView dialogCancel = dialogView.findViewById(R.id.text_cancel);
        TextView dialogConfirm = dialogView.findViewById(R.id.text_confirm);
        EditText etInput1 = dialogView.findViewById(R.id.et_ip_1);
        EditText etInput2 = dialogView.findViewById(R.id.et_ip_2);
        EditText etInput3 = dialogView.findViewById(R.id.et_ip_3);
        EditText etInput4 = dialogView.findViewById(R.id.et_ip_4);

        if (dialogTitle != null) {
            if (!TextUtils.isEmpty(ipData.title)) {
                dialogTitle.setText(ipData.title);
            } else {
                dialogTitle.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(ipData.ip)) {
            String[] split = ipData.ip.split("\\.");
            for (int i = 0; i < split.length; i++) {
                // 无break：每段同时填入其后的输入框，由后续段依次覆盖
                switch (i) {
                    case 0:
                        etInput1.setText(split[i]);
                        etInput1.setSelection(split[i].length());
                    case 1:
                        etInput2.setText(split[i]);
                        etInput2.setSelection(split[i].length());
                    case 2:
                        etInput3.setText(split[i]);
                        etInput3.setSelection(split[i].length());
                    case 3:
                        etInput4.setText(split[i]);
                        etInput4.setSelection(split[i].length());
                }
            }
        }

        // Cancel goes through DialogUtil.dismissDialog(), while confirm dismisses this dialog
        // directly.
        if (dialogCancel != null) dialogCancel.setOnClickListener(v -> {
            DialogUtil.dismissDialog();
        });

        if (dialogConfirm != null) dialogConfirm.setOnClickListener(v -> {
            String ip = getIp(etInput1.getText().toString(), etInput2.getText().toString(), etInput3.getText().toString(), etInput4.getText().toString());
            if (ip == null) {
                SingleToast.show(getContext().getApplicationContext(), getContext().getString(R.string.please_enter_the_complete_ip_address));
                return;
            }
            // The dialog is dismissed before the callback runs, and when confirmClick is null it
            // just closes.
            dismiss();
            if (ipData.confirmClick != null)
                ipData.confirmClick.onConfirm(ip);
        });

        EditText[] editTexts = new EditText[]{etInput1, etInput2, etInput3, etInput4};
        for (int i = 0; i < editTexts.length; i++) {
            final int index = i;
            editTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus advances only when a box reaches exactly three characters; the fourth
                    // box (index 3) has no next box. The next box is made focusable before
                    // requestFocus is called on it.
                    if (s.length() == 3 && index != 3) {
                        editTexts[index + 1].setFocusable(true);
                        editTexts[index + 1].setFocusableInTouchMode(true);
                        editTexts[index + 1].requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Joins the four parts with dots when none is empty and returns null otherwise.
     */
    private String getIp(String etInput1, String etInput2, String etInput3, String etInput4) {
        if (!TextUtils.isEmpty(etInput1) && !TextUtils.isEmpty(etInput2) && !TextUtils.isEmpty(etInput3) && !TextUtils.isEmpty(etInput4)) {
            return etInput1 + "." + etInput2 + "." + etInput3 + "." + etInput4;
        } else {
            return null;
        }
    }
}
