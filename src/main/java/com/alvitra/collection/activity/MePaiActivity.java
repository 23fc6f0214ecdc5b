/*
 * Shows the user's auctions as two swipeable tabs, with TextPagerAdapter supplying both pages and
 * the tab strip bound to the pager.
 */
package com.alvitra.collection.activity;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.TextPagerAdapter;
import com.alvitra.collection.appraisal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的拍卖
 */
public class MePaiActivity extends MVPActivity {
    private SlidingTabLayout tablayout;
    private ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mepai;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("我的拍卖");
        tablayout = (SlidingTabLayout) findViewById(R.id.order_tablayout);
        pager = (ViewPager) findViewById(R.id.order_viewpager);
        List<String> data = new ArrayList<>();
        data.add("我的竞拍");
        data.add("我的提醒");

        // With two titles the limit is 1, which keeps both pages in memory.
        pager.setOffscreenPageLimit(data.size()-1);
        TextPagerAdapter adapter = new TextPagerAdapter(getSupportFragmentManager(),data,2);
        pager.setAdapter(adapter);
        tablayout.setViewPager(pager);
    }
}
