// Stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served). LineChart2.kt only turns the
// right axis off; the stand-in chart draws no y axis either way.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
