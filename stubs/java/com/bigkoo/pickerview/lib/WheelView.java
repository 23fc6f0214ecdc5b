package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for Android-PickerView 3.x's WheelView (not served on Maven Central): one picker column,
 * here a NumberPicker showing a list of strings. Can be placed in a layout by class name.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setItems(null);
    }

    /** 换一组文字, 选中项尽量保持原下标 */
    public void setItems(List<String> items) {
        int keep = getValue();
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(Math.min(keep, values.length - 1));
        setWrapSelectorWheel(false);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), index)));
    }

    /** 文字颜色与大小(NumberPicker 自 API 29 起可设) */
    public void setStyle(int textColor, float textSizeSp) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (textColor != 0) setTextColor(textColor);
            if (textSizeSp > 0) setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        }
    }
}
