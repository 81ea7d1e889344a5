// Stand-in for MPAndroidChart's chart Description (MPAndroidChart is not served). LineChart2.kt only
// turns it off; the stand-in chart draws no description either way.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
