/*
 * Shows a confirm-style popup on top of BasePopWindow, with a title, a message and cancel/sure
 * buttons. Callers set optional button texts, the sure button color and single-button mode through
 * chained setters. These setters must come before setPopView runs, because setPopView reads the
 * fields there. setPopView takes the title and message as data[0] and data[1], applies the
 * options, and wires both buttons to notify the listener and then close the popup.
 */
package com.velrivik.base.views;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrivik.base.R;

/**
 * 普通提示类型弹窗
 */

public class PopForCommonRemind extends BasePopWindow {

    /**
     * Created on the first initView and reused after that.
     */
    private ViewHolder holder;

    private String cancelText = "";
    private String sureText = "";
    /**
     * 0 means the layout's own color is kept, so a color int of 0 cannot be applied.
     */
    private int sureColor;
    private boolean onOneOperationBtn = false;

    public PopForCommonRemind(Activity activity) {
        super(activity);
    }

    @Override
    protected int getPopLayout() {
        return R.layout.pop_for_common_remind;
    }

    @Override
    protected void initView(View view) {
        if (holder == null) {
            holder = new ViewHolder(view);
        }
        setPopWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected <D> void setPopView(OperationPopListener operationPopListener, D... data) {

        // data[0] must be a String, and data[1] must be a SpannableString or a String. A wrong
        // type or a missing item throws; the exception is caught and printed, and the remaining
        // text steps are skipped. For example, with a single item the title is set but the message
        // and button texts are not. The buttons are still wired below.
        try {
            String popTitle = (String) data[0];
            holder.tvPopTitleForCommonRemind.setText(popTitle);

            // LinkMovementMethod makes clickable spans in the message respond to taps.
            if (data[1] instanceof SpannableString) {
                SpannableString spanText = (SpannableString) data[1];
                holder.tvRemindForCommonRemind.setText(spanText);
                holder.tvRemindForCommonRemind.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                String popRemind = (String) data[1];
                holder.tvRemindForCommonRemind.setText(popRemind);
            }


            // An empty or null text keeps the layout's default button label.
            if (!TextUtils.isEmpty(cancelText))
                holder.tvCancelBtnForCommonRemind.setText(cancelText);

            if (!TextUtils.isEmpty(sureText))
                holder.tvSureBtnForCommonRemind.setText(sureText);

            if (sureColor != 0) {
                holder.tvSureBtnForCommonRemind.setTextColor(sureColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is never cleared, so after setOneOperationBtn every later setPopView on this
        // instance hides the cancel button and the divider.
        if (onOneOperationBtn) {
            holder.tvCancelBtnForCommonRemind.setVisibility(View.GONE);
            holder.vOperationDivider.setVisibility(View.GONE);
        }

        // Each button notifies the listener first and then dismisses. With a null listener it only
        // dismisses.
        holder.tvCancelBtnForCommonRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationPopListener != null) {
                    operationPopListener.onCancel();
                }
                dismissPop();
            }
        });

        holder.tvSureBtnForCommonRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationPopListener != null) {
                    operationPopListener.onSure();
                }
                dismissPop();
            }
        });


    }

    public PopForCommonRemind setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public PopForCommonRemind setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public PopForCommonRemind setSureColor(int sureColor) {
        this.sureColor = sureColor;
        return this;
    }

    /**
     * Only takes effect if called before setPopView runs.
     */
    public PopForCommonRemind setOneOperationBtn() {
        this.onOneOperationBtn = true;
        return this;
    }

    public void dismissPopWindow() {
        dismissPop();
    }


    private class ViewHolder {
        TextView tvPopTitleForCommonRemind;
        TextView tvRemindForCommonRemind;
        TextView tvCancelBtnForCommonRemind;
        View vOperationDivider;
        TextView tvSureBtnForCommonRemind;

        ViewHolder(View view) {
            tvPopTitleForCommonRemind = view.findViewById(R.id.tv_pop_title_for_common_remind);
            tvRemindForCommonRemind = view.findViewById(R.id.tv_remind_for_common_remind);
            tvCancelBtnForCommonRemind = view.findViewById(R.id.tv_cancel_btn_for_common_remind);
            vOperationDivider = view.findViewById(R.id.v_btn_divider_for_common_remind);
            tvSureBtnForCommonRemind = view.findViewById(R.id.tv_sure_btn_for_common_remind);
        }
    }
}
