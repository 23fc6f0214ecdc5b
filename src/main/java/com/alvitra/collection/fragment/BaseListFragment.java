/*
 * Extends MVPFragment with a pull-to-refresh list. findRefresh binds the refresh layout, the
 * RecyclerView and an empty-state icon from fixed ids, and routes pull-down and pull-up gestures
 * to overridable hooks. When a progress callback succeeds or fails, the matching indicator is
 * closed, chosen by whether PAGE is 1. findRefresh must run after inflation (for example from
 * initViews), because it uses findView.
 */
package com.alvitra.collection.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

public abstract class BaseListFragment extends MVPFragment {

    protected TwinklingRefreshLayout refresh;
    protected RecyclerView recycle;
    protected ImageView nore_icon;

    /**
     * The layout must contain refreshLayout, recycle and nore_icon; recycle is used without a null
     * check, so a missing id throws here. getLayoutManager and getAdapter are each called once, at
     * this point.
     */
    protected void findRefresh() {
        refresh = findView(R.id.refreshLayout);
        recycle = findView(R.id.recycle);
        nore_icon = findView(R.id.nore_icon);
        recycle.setLayoutManager(getLayoutManager());
        recycle.setAdapter(getAdapter());
        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });

    }

    protected void setNoRefresh(){
        if (refresh != null){
            refresh.setEnableLoadmore(false);
            refresh.setEnableRefresh(false);
        }
    }
    protected void startRefresh(){
        if (refresh != null){
            refresh.startRefresh();
        }
    }

    /**
     * Acts only on the first page, so an empty later page does not show the empty icon over rows
     * already loaded; for example, with PAGE = 2 and isShow true, nothing changes.
     */
    protected void setGone(boolean isShow){
        if (nore_icon != null && PAGE == 1){
            if (isShow){
                nore_icon.setVisibility(View.VISIBLE);
            }else {
                nore_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The default hooks only close the indicator; subclasses override them to load data, then
     * close the indicator through closeRefresh or the progress callbacks.
     */
    protected void onLoadmore() {
        refresh.finishLoadmore();
    }

    /**
     * Both failure and success end the running indicator, so a failed request does not leave the
     * spinner on screen.
     */
    @Override
    public void showFialProgress() {
        super.showFialProgress();
        closeRefresh();
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        closeRefresh();
    }

    protected void onfefresh() {
        refresh.finishRefreshing();
    }

    /**
     * PAGE decides which indicator to stop: PAGE 1 finishes the pull-down and, for example, PAGE 3
     * finishes load-more. Subclasses must therefore set PAGE before each request.
     */
    protected void closeRefresh() {
        if (refresh != null) {
            if (PAGE == 1) {
                refresh.finishRefreshing();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.Adapter getAdapter();
}
