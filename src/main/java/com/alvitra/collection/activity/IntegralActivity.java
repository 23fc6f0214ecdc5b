/*
 * Shows the user's points history as a paged list with refresh and load-more, using
 * BaseListActivity's PAGE and SIZE. getList sends the page request through the presenter.
 * getInteList replaces the adapter rows when PAGE is 1, appends them otherwise, and stores the
 * server's page count in pages. The header total comes from the cached user info, and a bundle
 * INDEX overrides it.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alvitra.collection.adapter.InteAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.InteBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.Map;

/**
 * 个人积分明细
 */
public class IntegralActivity extends BaseListActivity {
    private InteAdapter adapter;
    /**
     * Sent as the itype filter; nothing in this class changes it from empty.
     */
    private String itype = "";
    private TextView in_total;
    /**
     * Page count from the latest successful reply; onLoadmore stops once PAGE would exceed it.
     */
    private int pages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("积分明细");
        Bundle bundle = getIntent().getBundleExtra(ContantParmer.DATA);
        in_total = (TextView) findViewById(R.id.in_total);
        //初始化
        getList();
        UserInfo info = Contexts.getUserInfo();
        if (info != null) {
            int integral = info.integral;
            // Negative point values are shown as 0.
            if (integral <= 0) {
                integral = 0;
            }
            in_total.setText(ToolUtils.getString(integral + ""));
        }

        // When a bundle is present, its INDEX replaces the cached total set above. A bundle
        // without INDEX yields 0 from getInt, which still overwrites it.
        if (bundle != null) {
            int index = bundle.getInt(ContantParmer.INDEX);
            in_total.setText(ToolUtils.getString(index + ""));
        }
    }

    private void getList() {
        mPresenter.getInteList(getMap());
    }

    /**
     * On failure during load-more, PAGE is decremented so the next attempt requests the same page
     * again. On the first page, the empty view is shown instead. setGone(true) also applies
     * whenever the returned list is missing or empty.
     */
    @Override
    public void getInteList(BaseModel<InteBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            InteBean bean = body.getData();
            if (bean != null) {
                pages = bean.pages;
                if (PAGE == 1) {
                    adapter.setData(bean.list);
                } else {
                    adapter.setMoreData(bean.list);
                }
                if (ToolUtils.isList(bean.list)) {
                    setGone(false);
                } else {
                    setGone(true);
                }
            } else {
                setGone(true);
            }
        } else {
            if (PAGE > 1) {
                PAGE--;
            } else {
                setGone(true);
            }
            ToastUtils.showLong(activity, body.getMessage());
        }
    }


    @Override
    protected void onfefresh() {
        PAGE = 1;
        getList();
    }

    /**
     * PAGE is incremented before the check. For example, with pages 3 and PAGE 3, PAGE becomes 4,
     * so refresh is closed and a no-data toast is shown instead of a request.
     */
    @Override
    protected void onLoadmore() {
        PAGE = PAGE + 1;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    private Map<String, String> getMap() {
        Map<String, String> map = getMapParameter();
        map.put("pageNum", String.valueOf(PAGE));
        map.put("pageSize", String.valueOf(SIZE));
        map.put("itype", itype);
        return map;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter field is assigned only here, and getInteList writes rows into it.
        adapter = new InteAdapter(activity, new IItemClickListener() {
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

}
