/*
 * A dialog with the BaseDialogs style that hosts a prebuilt content view. It applies its two
 * cancel flags when the dialog is first created.
 */
package com.velrivik.tsmart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrivik.tsmart.home.R;

public class DialogView extends Dialog {
    private final View view;
    private final boolean isCancelable;
    private final boolean isBackCancelable;

    public DialogView(Context context, View view, boolean isCancelable, boolean isBackCancelable) {
        super(context, R.style.BaseDialogs);
        this.view = view;
        this.isCancelable = isCancelable;
        this.isBackCancelable = isBackCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isBackCancelable);
    }

}
