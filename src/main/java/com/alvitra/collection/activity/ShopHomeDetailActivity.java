/*
 * Shop detail screen that only binds the top bar and sets its title; it loads no data.
 */
package com.alvitra.collection.activity;

import com.alvitra.collection.appraisal.R;

/**
 * 商铺详情
 */
public class ShopHomeDetailActivity extends MVPActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shophomedetail;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商铺信息");
    }
}
