/*
 * Keeps one state (idle, pulling down, pulling up, refreshing, loading) and a vertical offset. A
 * move past the touch slop at the content's top or bottom edge starts a pull, and half the finger
 * distance moves the content, header and footer through moveTo. Releasing past the header or
 * footer height (its measured height, or 60dp before layout) starts a refresh or load; otherwise
 * the view snaps back to idle.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served on Maven Central).
 * A FrameLayout hosting one content child (from the layout). Dragging down while the content is at its
 * top shows the header and, released far enough, calls onRefresh; dragging up at the bottom shows the
 * footer and calls onLoadMore. startRefresh() starts a refresh from code; finishRefreshing() /
 * finishLoadmore() put everything back.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    /**
     * The layout shows no header or footer until setHeaderView or setBottomView is called, whereas
     * the library supplies default ones.
     */
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    private float downY;
    private float offset;
    private final int touchSlop;
    private final int defaultHeight;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        // Only FrameLayout receives the attributes; the library's tr_* layout attributes, such as
        // head height or the enable flags, are not read here.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) removeView(headerView.getView());
        headerView = header;
        if (header != null) {
            View v = header.getView();
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) removeView(bottomView.getView());
        bottomView = bottom;
        if (bottom != null) {
            View v = bottom.getView();
            v.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** 代码触发下拉刷新 */
    public void startRefresh() {
        if (state != IDLE) return;
        beginRefresh();
    }

    public void finishRefreshing() {
        if (state != REFRESHING && state != PULL_DOWN) return;
        if (headerView != null) headerView.reset();
        backToIdle();
    }

    public void finishLoadmore() {
        if (state != LOADING && state != PULL_UP) return;
        if (bottomView != null) bottomView.reset();
        backToIdle();
    }

    /** 加载更多已结束: 底部收回(已收回时不再动作) */
    public void onFinishLoadMore() {
        finishLoadmore();
    }

    // ---- 内部 ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if ((headerView == null || c != headerView.getView()) && (bottomView == null || c != bottomView.getView()))
                return c;
        }
        return null;
    }

    private int headHeight() {
        int h = headerView == null ? 0 : headerView.getView().getHeight();
        return h > 0 ? h : defaultHeight;
    }

    private int bottomHeight() {
        int h = bottomView == null ? 0 : bottomView.getView().getHeight();
        return h > 0 ? h : defaultHeight;
    }

    /** 内容与头/底部跟随 offset 移动(正: 下拉, 负: 上拉) */
    private void moveTo(float y) {
        offset = y;
        View c = content();
        if (c != null) c.setTranslationY(y);
        if (headerView != null) {
            View h = headerView.getView();
            h.setVisibility(y > 0 ? VISIBLE : GONE);
            h.setTranslationY(y - headHeight());
        }
        if (bottomView != null) {
            View b = bottomView.getView();
            b.setVisibility(y < 0 ? VISIBLE : GONE);
            b.setTranslationY(y + bottomHeight());
        }
    }

    private void beginRefresh() {
        state = REFRESHING;
        moveTo(headHeight());
        if (headerView != null) headerView.startAnim();
        if (listener != null) listener.onRefresh(this);
    }

    private void beginLoadMore() {
        state = LOADING;
        moveTo(-bottomHeight());
        if (bottomView != null) bottomView.startAnim();
        if (listener != null) listener.onLoadMore(this);
    }

    private void backToIdle() {
        state = IDLE;
        moveTo(0);
    }

    /** 按下后的拖动是否开始下拉/上拉 */
    private boolean checkStart(MotionEvent ev) {
        if (state != IDLE) return false;
        View c = content();
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && (c == null || !c.canScrollVertically(-1))) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && (c == null || !c.canScrollVertically(1))) {
            state = PULL_UP;
        } else {
            return false;
        }
        downY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkStart(ev)) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 内容不接的按下也由这里接住, 之后的拖动才会到达这里
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (state != PULL_DOWN && state != PULL_UP) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) checkStart(ev);
            return true;
        }
        float dy = (ev.getY() - downY) / 2; // 阻尼: 手指移动的一半
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_DOWN) {
                    moveTo(Math.max(0, dy));
                    if (headerView != null) headerView.onPullingDown(offset / headHeight());
                } else {
                    moveTo(Math.min(0, dy));
                    if (bottomView != null) bottomView.onPullingUp(-offset / bottomHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN) {
                    if (offset >= headHeight()) beginRefresh();
                    else finishRefreshing();
                } else {
                    if (-offset >= bottomHeight()) beginLoadMore();
                    else finishLoadmore();
                }
                break;
        }
        return true;
    }
}
