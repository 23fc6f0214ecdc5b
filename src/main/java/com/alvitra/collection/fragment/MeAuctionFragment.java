/*
 * Lists the user's own auction goods in a two-column grid, one page at a time, through the
 * inherited presenter. initData, refresh and load-more each set the shared PAGE counter and then
 * call getList. The reply arrives in getMyGoods, which replaces or appends adapter rows depending
 * on PAGE and stores the total page count that load-more checks. Tapping an item opens the detail
 * screen with that item's id, and the adapter's timers are cancelled when the fragment is
 * destroyed.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.adapter.AuctionAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AuctionData;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class MeAuctionFragment extends BaseListFragment {
    private AuctionAdapter adapter;
    /**
     * Total page count from the last successful reply; it stays 0 until one arrives.
     */
    private int pages;

    public static MeAuctionFragment newIntence(Bundle bundle) {
        MeAuctionFragment fragment = new MeAuctionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meauction;
    }

    @Override
    public void initViews() {
        findRefresh();
    }

    @Override
    public void initData() {
        getList();
    }

    /**
     * Sends the current PAGE and SIZE as strings; the reply comes back through getMyGoods.
     */
    private void getList() {
        mPresenter.getMyGoods(String.valueOf(PAGE), String.valueOf(SIZE));
    }

    @Override
    public void getMyGoods(BaseModel<AuctionData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            AuctionData data = body.getData();
            if (data != null) {
                pages = data.pages;
                // Page 1 replaces the rows so a refresh drops stale items; any later page is
                // appended.
                if (PAGE == 1) {
                    adapter.setData(data.list);
                } else {
                    adapter.setMoreData(data.list);
                }
                if (ToolUtils.isList(data.list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // Steps PAGE back after a failed load-more, so the same page is requested again:
            // failing on page 3 leaves PAGE at 2, and the next onLoadmore asks for 3.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    @Override
    protected void onLoadmore() {
        // With pages = 3 and PAGE = 3, PAGE becomes 4, exceeds pages, and no request is sent.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            Intent intent=new Intent(activity,PaiDetailActivity.class);
            intent.putExtra(ContantParmer.ID,adapter.getDataId(pos));
            startActivity(intent);
        }

        @Override
        public void onChoseItemLiastener(View v, int pos) {
            // Only shows a short toast; no request is made.
            ToastUtils.showShort(activity,"出价");
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if the fragment is destroyed before getAdapter ran.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // This is the only place the field is assigned, so getMyGoods and the item listener depend
        // on getAdapter having been called first.
        adapter=new AuctionAdapter(activity,iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(activity, 2);
    }
}
