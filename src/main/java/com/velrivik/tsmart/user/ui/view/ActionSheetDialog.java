/*
 * Shows a list of text rows in a Dialog whose window sits at the bottom edge, spans the full width
 * and has a transparent background, so only the inflated layout draws. The Dialog and the row
 * container are both created in builder() and shared by every later method. addSheetItem only
 * records items. show() rebuilds every row from that list each time, so items added after one
 * show() appear on the next.
 */
package com.velrivik.tsmart.user.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.velrivik.tsmart.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: a list of text items above a cancel button. Call builder() first, then add
 * items and show(). Tapping an item calls its listener with the item's 1-based position and
 * closes the sheet.
 */
public class ActionSheetDialog {

    private final Context context;
    /**
     * Null until builder() runs. setCancelable, setCanceledOnTouchOutside and show use it without
     * a check, while dismiss and isShowing accept null.
     */
    private Dialog dialog;
    private LinearLayout layoutContent;
    /**
     * Kept in insertion order, and an entry's index plus one is the number its listener receives.
     * Nothing clears this list, so a second builder() keeps earlier items.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // No parent is passed, so the view is attached only by setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.user_view_action_sheet, null);
        layoutContent = view.findViewById(R.id.layout_sheet_content);
        TextView tvCancel = view.findViewById(R.id.tv_sheet_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and calls no item listener.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, so the default dialog frame does not show behind the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // START|BOTTOM with x and y at 0 pins the window to the bottom-left corner, and
            // MATCH_PARENT width makes it span the screen.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * A null color shows the item in blue.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // The listener may be null, and a tap on that row then only dismisses.
        sheetItemList.add(new SheetItem(strItem, color == null ? SheetItemColor.Blue : color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt before showing so the latest items appear.
        setSheetItems();
        dialog.show();
    }

    public void dismiss() {
        // Before builder() there is no dialog, so this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void setSheetItems() {
        // Clears rows from an earlier show() so they are not added twice.
        layoutContent.removeAllViews();
        int itemHeight = dp2px(48);
        for (int i = 0; i < sheetItemList.size(); i++) {
            final int which = i + 1;
            final SheetItem item = sheetItemList.get(i);
            // Dividers go only between rows: n items give n-1 dividers, each 1 raw pixel high.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.user_action_sheet_divider));
                layoutContent.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, item.color.getColorRes()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.itemClickListener != null) {
                        // The listener runs before the dismiss.
                        item.itemClickListener.onClick(which);
                    }
                    dialog.dismiss();
                }
            });
            layoutContent.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 48 dp at density
        // 1.33 gives 63.84, plus 0.5 is 64.34, which becomes 64 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * which starts at 1 for the first added item.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Each constant holds a color resource id, resolved through ContextCompat when rows are built.
     */
    public enum SheetItemColor {
        Blue(R.color.user_action_sheet_blue),
        Red(R.color.user_action_sheet_red);

        private final int colorRes;

        SheetItemColor(@ColorRes int colorRes) {
            this.colorRes = colorRes;
        }

        @ColorRes
        public int getColorRes() {
            return colorRes;
        }
    }
}
