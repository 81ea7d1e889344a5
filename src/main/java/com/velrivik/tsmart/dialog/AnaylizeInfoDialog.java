/*
 * Shows one shared popup with three counts, an OK button and a close icon. The current DialogView
 * is kept in a static field, so each showDialog call first closes any dialog still visible, and
 * dismiss can close it from anywhere.
 */
package com.velrivik.tsmart.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velrivik.base.BaseApplication;
import com.velrivik.tsmart.home.R;

public class AnaylizeInfoDialog {
    /**
     * Holds at most one live dialog at a time, and is replaced on every showDialog call.
     */
    private static DialogView dialogView;

    public static View inflate(int id) {
        return View.inflate(BaseApplication.baseApp, id, null);
    }

    /**
     * Argument order differs from display order: data3 fills tv_count_fault, data2 fills tv_warn,
     * and data fills tv_count_exception.
     */
    public static void showDialog(Context context, int data,int data2,int data3, OnClickListener listener) {
        try {
            if (dialogView != null) {
                if (dialogView.isShowing()) {
                    dialogView.dismiss();
                }
            }

            View contentView = inflate(R.layout.dialog_anylize_info);
            // The cancel flags are set after show because show runs DialogView.onCreate, which
            // applies the constructor's false values. Setting them earlier would be overwritten.
            dialogView = new DialogView(context, contentView, false, false);
            dialogView.show();
            dialogView.setCancelable(true);
            dialogView.setCanceledOnTouchOutside(true);
            TextView tvCountOrder = contentView.findViewById(R.id.tv_count_fault);
            TextView tvCountUsing = contentView.findViewById(R.id.tv_warn);
            TextView tvCountUnusing = contentView.findViewById(R.id.tv_count_exception);
            tvCountOrder.setText("" + data3);
            tvCountUsing.setText("" + data2);
            tvCountUnusing.setText(""+data);
            // OK only notifies the listener and does not close the dialog. Closing is left to the
            // listener or to iv_close.
            contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> listener.onChoose());
            contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        } catch (Exception e) {
            Log.e("AnaylizeInfoDialog", "showDialog failed", e);
        }
    }

    public static void dismiss() {
        if (dialogView != null)
            dialogView.dismiss();
    }

    public interface OnClickListener {
        void onChoose();
    }

}
