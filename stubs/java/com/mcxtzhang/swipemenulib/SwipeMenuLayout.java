/*
 * Whether the row is open is held only in this view's scrollX, and onDetachedFromWindow resets it
 * to zero.
 */
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeMenuLayout (com.mcxtzhang:SwipeDelMenuLayout, not served on Maven Central).
 * A horizontal row: the first child is the content (row width), the other children are menu buttons
 * laid out beside it (right of it with setLeftSwipe(true), left of it otherwise). Swiping sideways
 * scrolls the menu into view; released past half it stays open, else it closes. Touching the content
 * while the menu is open closes it.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private boolean ios = true;
    private boolean leftSwipe = true;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean dragging;
    private boolean closeOnUp;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        // XML attributes are passed to the superclass but not read here. ios and leftSwipe
        // therefore stay true unless a setter changes them, whereas the library takes them from
        // the layout.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** iOS 式阻塞; 本替身每行各自开合, 不区分 */
    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    /** true: 左滑露出右侧菜单; false: 右滑露出左侧菜单 */
    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            int hSpec = menu.getLayoutParams().height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), hSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        int width = r - l;
        getChildAt(0).layout(0, 0, width, getChildAt(0).getMeasuredHeight());
        int x = leftSwipe ? width : -menuWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            menu.layout(x, 0, x + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    private boolean isOpen() {
        return getScrollX() != 0;
    }

    /** 打开时内容可见部分 */
    private boolean onContent(float x) {
        return leftSwipe ? x < getWidth() - menuWidth : x > menuWidth;
    }

    private void scrollClamped(int x) {
        scrollTo(leftSwipe ? Math.max(0, Math.min(menuWidth, x)) : Math.max(-menuWidth, Math.min(0, x)), 0);
    }

    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (!dragging && menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            lastX = ev.getX();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closeOnUp = isOpen() && onContent(ev.getX());
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    scrollClamped(getScrollX() - (int) (ev.getX() - lastX));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                    // The row jumps straight to open or closed with no animation, unlike the
                    // library, which animates the menu.
                    scrollTo(open ? (leftSwipe ? menuWidth : -menuWidth) : 0, 0);
                } else if (closeOnUp) {
                    scrollTo(0, 0);
                }
                dragging = false;
                closeOnUp = false;
                return true;
        }
        return true;
    }

    /** 被列表回收时收起菜单 */
    @Override
    protected void onDetachedFromWindow() {
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
