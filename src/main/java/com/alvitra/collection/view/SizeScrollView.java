/*
 * Forwards the new vertical offset to an optional listener on every scroll change.
 */
package com.alvitra.collection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把纵向滚动距离回调出去的ScrollView (详情页顶部栏渐变用)
 */
public class SizeScrollView extends ScrollView {
    private OnMoveListener listener;

    public SizeScrollView(Context context) {
        super(context);
    }

    public SizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setlistener(OnMoveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // t is the absolute scroll offset from the top, not the change since the last call.
            listener.onMove(t);
        }
    }

    public interface OnMoveListener {
        void onMove(int distance);
    }
}
