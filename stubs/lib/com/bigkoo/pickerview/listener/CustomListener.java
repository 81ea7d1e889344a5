// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview, not served): given the
// root of the app's own picker layout, so the app can bind its own buttons and title.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
