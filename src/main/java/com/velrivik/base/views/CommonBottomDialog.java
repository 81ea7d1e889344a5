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
import com.velrivik.base.entity.DialogCommonBottomData;

/**
 * Bottom sheet with a title, up to two action rows and a cancel row, built from
 * DialogCommonBottomData. Creating an instance displays it. Tapping a row closes the sheet and
 * then calls that row's listener.
 */
public class CommonBottomDialog extends Dialog {

    public CommonBottomDialog(@NonNull Context context, DialogCommonBottomData data) {
        super(context, R.style.dialog_NoTitle);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_bottom, null);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Bottom);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        setContentView(dialogView);
        setCancelable(data.getCancelable());
        setCanceledOnTouchOutside(data.getCanceledOnTouchOutside());
        setOnDismissListener(data.getDismissListener());
        setView(data, dialogView);
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void setView(DialogCommonBottomData data, View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent1 = view.findViewById(R.id.tv_content1);
        TextView tvContent2 = view.findViewById(R.id.tv_content2);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        setRow(tvTitle, data.getTitle(), data.getTitleColor(), data.getTitleSize(), null, false);
        setRow(tvContent1, data.getContentText1(), data.getContentColor1(), data.getContentSize1(), data.getContentClick1(), true);
        setRow(tvContent2, data.getContentText2(), data.getContentColor2(), data.getContentSize2(), data.getContentClick2(), true);
        // The cancel row keeps the layout's text when none is given, so it is never hidden.
        if (!TextUtils.isEmpty(data.getCancel())) {
            tvCancel.setText(data.getCancel());
        }
        if (data.getCancelColor() != -1) {
            tvCancel.setTextColor(data.getCancelColor());
        }
        if (data.getCancelSize() > 0) {
            tvCancel.setTextSize(data.getCancelSize());
        }
        View.OnClickListener cancelClick = data.getCancelClick();
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (cancelClick != null) {
                cancelClick.onClick(v);
            }
        });
    }

    /**
     * Hides the row when it has no text. Colour -1 and sizes of 0 or less keep the layout's values.
     */
    private void setRow(TextView row, String text, int color, int size, View.OnClickListener click, boolean clickable) {
        if (TextUtils.isEmpty(text)) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setText(text);
        if (color != -1) {
            row.setTextColor(color);
        }
        if (size > 0) {
            row.setTextSize(size);
        }
        if (clickable) {
            row.setOnClickListener(v -> {
                dismiss();
                if (click != null) {
                    click.onClick(v);
                }
            });
        }
    }
}
