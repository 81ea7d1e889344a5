// Stand-in for MPAndroidChart's value formatter base (MPAndroidChart is not served by any
// registry): turns an axis value into the label drawn for it. Only what LineChart2.kt needs.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** Returns the label for value; an empty string draws no label. */
    public abstract String getFormattedValue(float value);
}
