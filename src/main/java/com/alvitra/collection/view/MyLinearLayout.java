/*
 * Sits between an outer ScrollView and a multi-line EditText, both supplied through setters, and
 * decides for each gesture which one scrolls. On touch down over an EditText that can scroll
 * either way, it asks the ScrollView not to intercept; on up or cancel it lifts that request.
 * Every event still goes through normal dispatch.
 */
package com.alvitra.collection.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 放在ScrollView里、包着多行EditText的LinearLayout:
 * 手指按在EditText上且其内容可滚动时, 不让外层ScrollView拦截, EditText自己滚动
 */
public class MyLinearLayout extends LinearLayout {
    private ScrollView parentScrollview;
    private EditText editText;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.parentScrollview = parentScrollview;
    }

    public void setEditeText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If either setter has not been called, the layout behaves as a plain LinearLayout.
        if (parentScrollview != null && editText != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The decision is made on down only, and the request then holds for the moves
                    // of the same gesture.
                    if (isOnEdit(ev) && (editText.canScrollVertically(1) || editText.canScrollVertically(-1))) {
                        parentScrollview.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parentScrollview.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触点是否落在EditText上
     */
    private boolean isOnEdit(MotionEvent ev) {
        Rect rect = new Rect();
        // An EditText with no visible area counts as a miss.
        if (!editText.getGlobalVisibleRect(rect)) return false;
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
