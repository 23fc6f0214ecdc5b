/*
 * Lazily created singleton that keeps a stack of live activities; pushActivity adds and
 * popActivity removes, and the stack holds a strong reference to each activity until it is popped.
 */
package com.alvitra.collection.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理: BaseActivity在onCreate时压入, onDestroy时移除
 */
public class ActivityControl {
    private static ActivityControl instance;
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityControl() {
    }

    public static ActivityControl getScreenManager() {
        if (instance == null) {
            instance = new ActivityControl();
        }
        return instance;
    }

    /**
     * 压入栈
     */
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈 (不会再次finish)
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            // Removes by equals, first occurrence only; an activity pushed twice stays once after
            // one pop.
            activityStack.remove(activity);
        }
    }
}
