/*
 * Holds the title, the initial IP text and a confirm callback for DialogUtil.showInputIpDialog.
 */
package com.velrivik.base.entity;

public class DialogIpData {
    public String title;
    public String ip;
    public OnConfirmClickListener confirmClick;

    public interface OnConfirmClickListener {

        void onConfirm(String ip);
    }
}
