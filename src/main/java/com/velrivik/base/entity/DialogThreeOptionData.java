/*
 * Holds the title and message settings for a dialog with three buttons instead of left and right
 * ones. Each button has its own text, colour resource and click listener, and
 * DialogUtil.showThreeOptionTipDialog consumes the object.
 */
package com.velrivik.base.entity;

import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;

public class DialogThreeOptionData {

    public String title;
    public int titleColor = -1, titleSize = -1;
    public String msg;
    public int msgColor = -1, msgSize = -1;
    public Spanned htmlMsg;
    public int msgGravity;

    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * The button fields follow the first, second, third order. Colour resource fields default to 0
     * when not set.
     */
    public String firstBtnText;
    public int firstTextColorRes;
    public View.OnClickListener firstClick;

    public String secondBtnText;
    public int secondTextColorRes;
    public View.OnClickListener secondClick;

    public String thirdBtnText;
    public int thirdTextColorRes;
    public View.OnClickListener thirdClick;



}
