/*
 * Shows a paged list of auction lots filtered by an auctionType from the arguments and a
 * searchType picked by four tab TextViews, requested through mPresenter.getPaiLibList and
 * delivered to getPaiLibList. A tab click, a refresh, a successful delete or take-down, or a
 * return with LOGIN_RESULT_CODE each set PAGE to 1 and reload. onLoadmore advances PAGE and stops
 * once it passes the pages count from the last response. Item taps open ShopPaiLibSetActivity,
 * while delete and take-down run only after a confirm popup.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.activity.ShopPaiLibSetActivity;
import com.alvitra.collection.adapter.PaiLibAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiLibList;
import com.alvitra.collection.body.PaiType;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class PaiLibFragment extends BaseListFragment implements View.OnClickListener {

    private TextView pailib_for;
    private TextView pailib_one;
    private TextView pailib_thr;
    private TextView pailib_two;
    /**
     * Replaced in initData by the "type" argument; Bundle.getInt yields 0 when that key is
     * missing.
     */
    private int auctionType = 1;
    /**
     * Ranges from 1 to 4, one value per tab, and starts on tab 1.
     */
    private int searchType = 1;
    private PaiLibAdapter adapter;

    public static PaiLibFragment newIntence(Bundle bundle) {
        PaiLibFragment fragment = new PaiLibFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pailib;
    }

    @Override
    public void initViews() {
        findRefresh();
        pailib_one = (TextView) findView(R.id.pailib_one);
        pailib_two = (TextView) findView(R.id.pailib_two);
        pailib_thr = (TextView) findView(R.id.pailib_thr);
        pailib_for = (TextView) findView(R.id.pailib_for);
        pailib_one.setOnClickListener(this);
        pailib_two.setOnClickListener(this);
        pailib_thr.setOnClickListener(this);
        pailib_for.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Loading starts here, as soon as the auction type has been read from the arguments.
        auctionType = bundle.getInt("type");
        getList();
    }

    private void getList() {
        // Unlike the map used by the order list, page number and size are passed here as separate
        // string arguments.
        mPresenter.getPaiLibList(getBean(), String.valueOf(PAGE), String.valueOf(SIZE));
    }


    /**
     * Defaults to 0, so a load-more before the first successful response stops immediately in
     * onLoadmore.
     */
    private int pages;

    @Override
    public void getPaiLibList(BaseModel<PaiLibList> body) {
        // Page 1 replaces the adapter contents and later pages are appended. The empty view
        // depends only on the page just received, or on a failed first page or empty response.
        if (ToolUtils.isSuccess(body.getCode())) {
            PaiLibList data = body.getData();
            if (data != null) {
                pages = data.pages;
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
            // On a later page, onLoadmore's increment is undone; for example, a failed page 3 sets
            // PAGE back to 2 so the next load-more requests 3 again.
            if (PAGE == 1) {
                setGone(true);
            } else {
                PAGE--;
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Both filters are sent as decimal strings, for example auctionType 2 and searchType 4 become
     * "2" and "4".
     */
    private PaiType getBean() {
        PaiType paiType = new PaiType();
        paiType.setAuctionType(auctionType + "");
        paiType.setSearchType(searchType + "");
        return paiType;
    }

    /**
     * The reset and reload sit outside the switch, so tapping the tab that is already selected
     * still reloads page 1 but leaves the colors unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pailib_one:
                // The selected tab is colored yellow and the other three text3; each case repeats
                // this with its own tab highlighted.
                if (searchType != 1) {
                    searchType = 1;
                    pailib_one.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    pailib_two.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_thr.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_for.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                }
                break;
            case R.id.pailib_two:
                if (searchType != 2) {
                    searchType = 2;
                    pailib_one.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_two.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    pailib_thr.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_for.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                }
                break;
            case R.id.pailib_thr:
                if (searchType != 3) {
                    searchType = 3;
                    pailib_one.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_two.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_thr.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                    pailib_for.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                }
                break;
            case R.id.pailib_for:
                if (searchType != 4) {
                    searchType = 4;
                    pailib_one.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_two.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_thr.setTextColor(ToolUtils.showColor(activity, R.color.text3));
                    pailib_for.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
                }
                break;

        }

        PAGE = 1;
        getList();
    }

    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    /**
     * Advances first, then checks; with pages = 2 and PAGE = 2, PAGE becomes 3, so refreshing is
     * closed, a no-data toast is shown and no request is sent.
     */
    @Override
    protected void onLoadmore() {
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
            return;
        }
        getList();
    }

    @Override
    public void getPaiLibDel(BaseModel body) {//del
        showData(body);
    }

    @Override
    public void getPaiLibDown(BaseModel body) {
        showData(body);
    }

    /**
     * The message is toasted on both success and failure; only a success reloads from page 1.
     */
    private void showData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            getList();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Reloads only when an Intent comes back with LOGIN_RESULT_CODE; the request code is not
     * checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            PAGE = 1;
            getList();
        }

    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new PaiLibAdapter(activity, iItemClickListener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    /**
     * Editing and the "again" action open the same settings screen with the same id and request
     * code 1.
     */
    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {//编辑
            Intent intent = new Intent(activity, ShopPaiLibSetActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onAgainItemLiastener(int pos) {
            Intent intent = new Intent(activity, ShopPaiLibSetActivity.class);
            intent.putExtra(ContantParmer.ID, adapter.getDataId(pos));
            startActivityForResult(intent, 1);
        }

        @Override
        public void onDelItemLiastener(final int pos) {//del
            PopUtils.newIntence().showSimple(activity, recycle, new IClick() {
                @Override
                public void onConfig() {
                    // The request is sent only after the user confirms; its response arrives in
                    // getPaiLibDel and reloads the list on success.
                    mPresenter.getPaiLibDel(adapter.getDataId(pos));
                }

                @Override
                public void onCancle() {

                }
            });
        }

        @Override
        public void onDoweItemLiastener(final int pos) {//下拍
            PopUtils.newIntence().showSimple(activity, recycle, "提示", "是否确认下拍？", true, new IClick() {
                @Override
                public void onConfig() {
                    // The response arrives in getPaiLibDown, which handles it the same way as a
                    // delete.
                    mPresenter.getPaiLibDown(adapter.getDataId(pos));
                }

                @Override
                public void onCancle() {

                }
            });
        }

    };
}
