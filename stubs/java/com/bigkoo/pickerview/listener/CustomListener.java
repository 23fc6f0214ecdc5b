package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView 3.x's CustomListener (com.contrarywind:Android-PickerView 3.x,
 * not served on Maven Central): receives the root of the layout given to setLayoutRes.
 */
public interface CustomListener {
    void customLayout(View v);
}
