/*
 * Shows the user's coupons in a paged, pull-to-refresh list. In selection mode (INDEX extra 1) it
 * filters them against an order amount and returns the tapped coupon's amount and id. initView
 * reads the amount and appraisal type, then getList asks the presenter for page PAGE.
 * getCouponList filters the reply through getyouData and either replaces or appends the adapter
 * data. onLoadmore and onfefresh move PAGE and call getList again.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alvitra.collection.adapter.YouAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CouponBean;
import com.alvitra.collection.bean.CouponList;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/*
优惠券
 */
public class PreferentialActivity extends BaseListActivity {
    private int pages;
    private YouAdapter adapter;
    /**
     * yType stays 0 for any appraisal type other than 1 or 3.
     */
    private int index, yType;//1代表鉴定详情
    private double money;
    private IItemClickListener listener = new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos) {
            // A tap returns a result only in selection mode; in any other mode it does nothing
            // here.
            int i = adapter.getChoseMoney(pos);//点击选择优惠券
            String id = adapter.getChoseId(pos);
            if (index == 1) {
                Intent intent = new Intent();
                intent.putExtra(ContantParmer.MONEY, i);
                intent.putExtra(ContantParmer.ID, id);
                // The result code is 102 rather than RESULT_OK, so the caller must match on 102.
                setResult(102, intent);
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preferential;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("优惠券");
        Intent intent = getIntent();
        index = intent.getIntExtra(ContantParmer.INDEX, 0);
        money = intent.getDoubleExtra(ContantParmer.MONEY, 0);
        int jType = intent.getIntExtra(ContantParmer.JIANDING_TYPE, 0);
        // Maps the appraisal type to the coupon use type: jType 1 gives 1, jType 3 gives 2.
        if (jType == 1) {
            yType = 1;
        } else if (jType == 3) {
            yType = 2;//1、2、3
        }
        getList();
        Log.d("111111", "money" + money + "jType" + jType);
    }

    private void getList() {
        mPresenter.getCouponList(String.valueOf(PAGE), String.valueOf(SIZE));
    }

    @Override
    public void getCouponList(BaseModel<CouponBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            CouponBean data = body.getData();
            if (data != null) {
                pages = data.pages;
                List<CouponList> list = getyouData(data.list);
                // Page 1 replaces the adapter contents; later pages append to them.
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
                if (ToolUtils.isList(list)) {
                    Log.d("111111pre", list.toString());
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            // When a later page fails, PAGE is stepped back so the next load-more requests the
            // same page again. A failed first page shows the empty state.
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    public List<CouponList> getyouData(List<CouponList> lists) {
        List<CouponList> list = new ArrayList<>();
        // Keeps a coupon only if money reaches its fullCut and its useType is "0" or equals yType.
        // For example, with money 300 and yType 1, a coupon with fullCut 200 and useType "1" is
        // kept, while one with fullCut 500 is dropped.
        if (index == 1) {
            //鉴定详情，筛选
            if (ToolUtils.isList(lists)) {
                for (int i = 0; i < lists.size(); i++) {
                    CouponList couponList = lists.get(i);
                    int fullCut = couponList.fullCut;
                    String useType = couponList.useType;
                    if (money >= fullCut) {
                        if (!TextUtils.isEmpty(useType)) {
                            if (useType.equals("" + yType) || useType.equals("0")) {
                                list.add(couponList);
                            }
                        }

                    }
                }
            }
        } else {
            // Outside selection mode every coupon is kept unfiltered.
            list.addAll(lists);
        }
        return list;
    }

    @Override
    protected void onLoadmore() { //上拉
        // PAGE is raised before the check, e.g. with 3 pages the fourth load-more shows the
        // no-data toast instead of sending a request.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    @Override
    protected void onfefresh() {//下拉
        PAGE = 1;
        getList();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is kept in a field so that getCouponList and the click listener can reach
        // it.
        adapter = new YouAdapter(activity, listener);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
