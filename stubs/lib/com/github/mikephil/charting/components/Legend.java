// Stand-in for MPAndroidChart's Legend (MPAndroidChart is not served). LineChart2.kt only turns it
// off; the stand-in chart draws no legend either way.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
