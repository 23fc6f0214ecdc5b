/*
 * Records whether the popup was built with MATCH_PARENT height and, on Android N and later, sets
 * the height to the screen space below the anchor before each drop-down show.
 */
package com.alvitra.collection.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 解决Android 7.0及以上 showAsDropDown 在高度为MATCH_PARENT时铺满全屏(盖住锚点)的问题:
 * 显示前把高度设成锚点下方剩余的高度
 */
public class Solve7PopupWindow extends PopupWindow {
    private boolean matchParentHeight;

    public Solve7PopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        matchParentHeight = height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showAsDropDown(View anchor) {
        fixHeight(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fixHeight(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fixHeight(View anchor) {
        // Skipped while the popup is already showing, so a repeat call does not resize an open
        // popup.
        if (matchParentHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isShowing()) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a screen 1920px high and an anchor whose visible bottom is at 400px give a
            // height of 1520.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
    }
}
