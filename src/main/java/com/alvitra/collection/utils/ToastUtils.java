/*
 * Shows toasts with null-safe text, and silently skips them once the calling screen no longer has
 * a context.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 加载更多时没有下一页了
     */
    public static void showNoData(Context context) {
        show(context, "没有更多数据了", Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String msg, int duration) {
        // 界面已关闭（fragment 已脱离）时 context 为 null
        if (context == null) return;
        // The application context keeps the toast from holding the Activity. getString shows a
        // null message as an empty toast.
        Toast.makeText(context.getApplicationContext(), ToolUtils.getString(msg), duration).show();
    }
}
