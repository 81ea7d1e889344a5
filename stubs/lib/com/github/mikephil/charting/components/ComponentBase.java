// Stand-in for MPAndroidChart's common base of chart parts (MPAndroidChart is not served): a part
// is drawn only while enabled, which is what `isEnabled = false` in LineChart2.kt switches off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
