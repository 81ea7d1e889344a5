// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview, not served): the
// settings that TimePickerBuilder collects and TimePickerView reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
    /** Shown: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int contentTextSize = 18;
    public int layoutRes;
    public CustomListener customListener;
}
