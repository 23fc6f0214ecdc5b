/*
 * Product library screen: it requests the category list once and builds one ViewPager page per
 * category, plus a leading all tab, with the SlidingTabLayout tied to the pager.
 */
package com.alvitra.collection.activity;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.JiandPagerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品库
 */
public class ShopLibActivity extends MVPActivity {
    private SlidingTabLayout tablayout;
    private ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoplib;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商品库");
        tablayout = (SlidingTabLayout) findViewById(R.id.order_tablayout);
        pager = (ViewPager) findViewById(R.id.order_viewpager);

        mPresenter.gethometypelist(true);

    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // A null payload becomes an empty list, so the all tab is still added and a single
            // page is built.
            List<RelicBean> data = body.getData() != null ? body.getData() : new ArrayList<RelicBean>();
            //处理数据
            data.add(0, new RelicBean("全部", true));

            // Keeps every page except the visible one alive off screen. For example, four
            // categories plus the all tab give five pages and a limit of four.
            pager.setOffscreenPageLimit(data.size() - 1);
            JiandPagerAdapter adapter = new JiandPagerAdapter(getSupportFragmentManager(), data, 3);
            pager.setAdapter(adapter);
            // The tab layout is linked only after the pager has its adapter, which setViewPager
            // needs.
            tablayout.setViewPager(pager);
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }
}
