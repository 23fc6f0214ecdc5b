/*
 * Base for list screens built on MVPActivity. findRefresh binds the refresh layout and the
 * RecyclerView, and sets them up with the subclass's layout manager and adapter and with custom
 * header and footer views. Pull and load-more gestures go to onfefresh and onLoadmore. When the
 * presenter reports success or failure, closeRefresh stops the header or the footer spinner,
 * depending on whether PAGE is 1.
 */
package com.alvitra.collection.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

public abstract class BaseListActivity extends MVPActivity {


    protected TwinklingRefreshLayout refresh;
    private ImageView nore_icon;
    private LoadMoreView bottomView;
    protected RecyclerView recycle;

    /**
     * getAdapter is called here, so an adapter that a subclass creates inside getAdapter exists
     * only after findRefresh has run.
     */
    protected void findRefresh(){
        refresh = findViewById(R.id.refreshLayout);
        recycle =  findViewById(R.id.recycle);
        nore_icon = findViewById(R.id.nore_icon);
        recycle.setLayoutManager(getLayoutManager());
        recycle.setAdapter(getAdapter());
        refresh.setHeaderView(new PullDownView(activity));
        bottomView = new LoadMoreView(activity);
        refresh.setBottomView(bottomView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Routes the pull gesture to the overridable hook.
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
    }

    protected abstract RecyclerView.Adapter getAdapter();
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    /**
     * Turns off both gestures, for screens that show a fixed list.
     */
    protected void setNofresh(){
        if (refresh!=null){
            refresh.setEnableRefresh(false);
            refresh.setEnableLoadmore(false);
        }
    }
    protected void setLine(){
        if (recycle!=null)
            recycle.addItemDecoration( new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
    }
    /*默认没有数据*/
    protected void setGone(boolean isShow){
        // Acts only when PAGE is 1, so results from a load-more never show or hide the no-data
        // icon.
        if (nore_icon!=null&&PAGE==1){
            if (isShow)
                nore_icon.setVisibility(View.VISIBLE);
            else
                nore_icon.setVisibility(View.GONE);
        }
    }


    /**
     * The default finishes loading at once; subclasses override this to fetch the next page.
     */
    protected void onLoadmore() {
        refresh.finishLoadmore();
    }


    protected void onfefresh() {
        refresh.finishRefreshing();
    }
    /**
     * Both presenter outcomes close the active spinner, so a failed request does not leave the
     * header or footer spinning.
     */
    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        closeRefresh();
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        closeRefresh();
    }

    /**
     * For example, PAGE = 1 stops the pull-to-refresh header, and PAGE = 3 stops the load-more
     * footer.
     */
    protected void closeRefresh(){
        if (refresh!=null){
            if (PAGE==1)
                refresh.finishRefreshing();
            else
                refresh.finishLoadmore();
        }
    }

}
