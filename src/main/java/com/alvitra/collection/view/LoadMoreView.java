/*
 * Reuses the pull-down row as the load-more footer, with load-more hint texts.
 */
package com.alvitra.collection.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * TwinklingRefreshLayout 的上拉加载底部: 与下拉刷新头同样的一行 (文字提示 + 加载时转圈)
 */
public class LoadMoreView extends PullDownView implements IBottomView {

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载更多", "释放立即加载", "正在加载...");
    }

    /**
     * Pull-up progress drives the same text switch as pulling down: the ready text shows at
     * fraction 1 or more.
     */
    @Override
    public void onPullingUp(float fraction) {
        onPullingDown(fraction);
    }
}
