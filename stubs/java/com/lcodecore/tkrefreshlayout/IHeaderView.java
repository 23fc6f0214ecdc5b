package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for TwinklingRefreshLayout's header interface (library not served on Maven Central).
 * The app's view/PullDownView implements it; TwinklingRefreshLayout shows getView() above its content.
 */
public interface IHeaderView {

    /** 放在内容上方的视图 */
    View getView();

    /** 下拉中; fraction = 已拉距离 / 头部高度 (>= 1 时松手即刷新) */
    void onPullingDown(float fraction);

    /** 松手后开始刷新 */
    void startAnim();

    /** 刷新结束, 回到初始状态 */
    void reset();
}
