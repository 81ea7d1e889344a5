package com.velrivik.base.views;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velrivik.base.R;
import com.velrivik.base.entity.DialogCommonData;

/**
 * The tip dialog of CommonTipDialog anchored to the bottom of the screen, sliding in from below.
 * Creating an instance displays it.
 */
public class CommonTipBottomDialog extends CommonTipDialog {

    public CommonTipBottomDialog(@NonNull Context context, DialogCommonData data) {
        super(context, data, R.layout.dialog_common_tip_bottom, true);
    }
}
