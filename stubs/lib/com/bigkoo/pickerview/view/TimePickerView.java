// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served): a working
// date picker over the app's own layout (setLayoutRes), shown in a Dialog at the bottom of the
// screen. Its WheelViews are found by the id names year, month, day, hour, min and second through
// Resources.getIdentifier (a stand-in has no R of its own); the wheels whose setType flag is false
// are hidden. The wheels offer only the values within the range given by setRangDate, and
// returnData() tells the OnTimeSelectListener the chosen date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView {
    private static final String[] ID_NAMES = {"year", "month", "day", "hour", "min", "second"};

    private final PickerOptions options;
    private final Context context;
    private final ViewGroup rootView;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] start;
    private final int[] end;
    /** Value of item 0 and of the last item of each wheel, and the selected values. */
    private final int[] low = new int[6];
    private final int[] high = new int[6];
    private final int[] value = new int[6];
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        Calendar startDate = options.startDate;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar endDate = options.endDate;
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (endDate.before(startDate)) {
            endDate = startDate;
        }
        start = fields(startDate);
        end = fields(endDate);
        int[] initial = fields(options.date != null ? options.date : Calendar.getInstance());

        rootView = new FrameLayout(context);
        if (options.layoutRes != 0) {
            LayoutInflater.from(context).inflate(options.layoutRes, rootView, true);
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 6; i++) {
                wheels[i] = new WheelView(context);
                row.addView(wheels[i], new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            rootView.addView(row);
        }
        findWheels();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                wheels[i] = new WheelView(context); // Keeps the value of a field the layout lacks.
            }
            WheelView wheel = wheels[i];
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setDividerColor(options.dividerColor);
            wheel.setTextSize(options.contentTextSize);
            wheel.setOnItemSelectedListener(index -> refresh());
            low[i] = initial[i]; // With no items yet, item 0 stands for the initial value.
            high[i] = Integer.MIN_VALUE;
        }
        refresh();
        if (options.customListener != null) {
            options.customListener.customLayout(rootView);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Tells the OnTimeSelectListener the chosen date, with the layout's root as the view. */
    public void returnData() {
        refresh();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getDate(), rootView);
        }
    }

    /** The chosen date (milliseconds are zero). */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
        return c.getTime();
    }

    /** Reads the wheels from the top down and gives each the values allowed by those above it. */
    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo;
            int hi;
            if (i == 0) {
                lo = start[0];
                hi = end[0];
            } else {
                lo = atStart ? start[i] : (i <= 2 ? 1 : 0);
                hi = atEnd ? end[i] : naturalMax(i);
            }
            hi = Math.max(hi, lo);
            int v = Math.max(lo, Math.min(hi, low[i] + wheels[i].getCurrentItem()));
            if (lo != low[i] || hi != high[i]) {
                low[i] = lo;
                high[i] = hi;
                List<String> items = new ArrayList<>();
                String label = options.labels != null && i < options.labels.length
                        && options.labels[i] != null ? options.labels[i] : "";
                for (int k = lo; k <= hi; k++) {
                    items.add((i == 0 ? String.valueOf(k) : String.format(Locale.ROOT, "%02d", k)) + label);
                }
                wheels[i].setItems(items);
            }
            wheels[i].setCurrentItem(v - lo);
            value[i] = v;
            atStart &= v == start[i];
            atEnd &= v == end[i];
        }
    }

    private int naturalMax(int field) {
        switch (field) {
            case 1:
                return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(value[0], value[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] fields(Calendar c) {
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)};
    }

    /** By id name in the app's package, else by the entry name of each WheelView's id. */
    private void findWheels() {
        Resources res = context.getResources();
        for (int i = 0; i < 6; i++) {
            int id = res.getIdentifier(ID_NAMES[i], "id", context.getPackageName());
            View v = id != 0 ? rootView.findViewById(id) : null;
            if (v instanceof WheelView) {
                wheels[i] = (WheelView) v;
            }
        }
        findWheelsByEntryName(rootView, res);
    }

    private void findWheelsByEntryName(View view, Resources res) {
        if (view instanceof WheelView && view.getId() != View.NO_ID) {
            String name = null;
            try {
                name = res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // An id made in code.
            }
            for (int i = 0; i < 6; i++) {
                if (wheels[i] == null && ID_NAMES[i].equals(name)) {
                    wheels[i] = (WheelView) view;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int k = 0; k < group.getChildCount(); k++) {
                findWheelsByEntryName(group.getChildAt(k), res);
            }
        }
    }
}
