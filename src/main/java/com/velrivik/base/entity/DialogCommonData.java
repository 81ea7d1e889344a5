/*
 * Carries the settings for a two-button tip dialog. Callers fill in its public fields and then
 * pass the object to the DialogUtil tip-dialog methods.
 */
package com.velrivik.base.entity;

import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;

public class DialogCommonData {
    public String title;
    /**
     * Title and message colour and size start at -1, not Java's default of 0, while msgGravity and
     * the resource ids start at 0.
     */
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

}
