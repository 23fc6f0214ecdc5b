package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for TwinklingRefreshLayout's footer interface (library not served on Maven Central).
 * The app's view/LoadMoreView implements it; TwinklingRefreshLayout shows getView() below its content.
 */
public interface IBottomView {

    /** 放在内容下方的视图 */
    View getView();

    /** 上拉中; fraction = 已拉距离 / 底部高度 (>= 1 时松手即加载) */
    void onPullingUp(float fraction);

    /** 松手后开始加载 */
    void startAnim();

    /** 加载结束, 回到初始状态 */
    void reset();
}
