/*
 * Shows a two-tab screen for the auction-item library: a sliding tab strip is bound to a
 * ViewPager, and the pager's pages come from a TextPagerAdapter built on the two tab titles.
 */
package com.alvitra.collection.activity;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.TextPagerAdapter;
import com.alvitra.collection.appraisal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍品库
 */

public class ShopPaiLibActivity extends MVPActivity {

    private SlidingTabLayout tablayout;
    private ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoppailib;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("拍品库");
        tablayout = (SlidingTabLayout) findViewById(R.id.order_tablayout);
        pager = (ViewPager) findViewById(R.id.order_viewpager);

        List<String> strings = new ArrayList<>();
        strings.add("普通拍卖");
        strings.add("限时拍卖");
        // With two titles the limit is 1, so the page next to the visible one stays alive when the
        // user switches tabs.
        pager.setOffscreenPageLimit(strings.size() - 1);
        TextPagerAdapter adapter = new TextPagerAdapter(getSupportFragmentManager(), strings, 1);
        pager.setAdapter(adapter);
        // Bound after setAdapter, because the tab strip builds its tabs from the pager's adapter.
        tablayout.setViewPager(pager);
    }


}
