/*
 * Holds the same title, message and two-button fields as the common dialog data, plus a
 * RecyclerView adapter. DialogUtil.showMultiSelectedBottomDialog takes an instance of it.
 */
package com.velrivik.base.entity;

import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DialogMultiSelectedBottomData {
    public String title;
    public int titleColor = -1, titleSize = -1;
    public String msg;
    public int msgColor = -1, msgSize = -1;
    public Spanned htmlMsg;
    public int msgGravity;

    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public DialogInterface.OnDismissListener dismissListener;

    public String leftBtnText;
    public int leftIconRes;
    public int leftTextColorRes;
    public View.OnClickListener leftClick;

    public String rightBtnText;
    public int rightIconRes;
    public int rightTextColorRes;
    public View.OnClickListener rightClick;

    /**
     * This is a raw adapter type, so an adapter with any ViewHolder type can be assigned without a
     * cast.
     */
    public RecyclerView.Adapter adapter;

}
