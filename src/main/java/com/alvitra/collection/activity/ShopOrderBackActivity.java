/*
 * Shows an order-detail layout under a top bar with its title.
 */
package com.alvitra.collection.activity;

import com.alvitra.collection.appraisal.R;

public class ShopOrderBackActivity extends MVPActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoporderback;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("订单详情");
    }


}
