package com.bigkoo.pickerview.model;

/**
 * Stand-in for Android-PickerView 3.x's IPickerViewData (not served on Maven Central):
 * an option item that supplies its own wheel text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
