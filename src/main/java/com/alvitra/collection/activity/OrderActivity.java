/*
 * Shows the orders as tabs: one OrderFragment per title in ContantParmer.ORDER_TAB, shown in a
 * ViewPager and tied to a SlidingTabLayout. getFragment builds the fragments and gives each of the
 * tabs at positions 1 to 5 a STATE argument. The page listener then asks a fragment to showData at
 * two points: while page 0 scrolls before any paging event, and when a page is selected while the
 * pager is settling.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.OrderPagerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.fragment.OrderFragment;
import com.alvitra.collection.utils.ContantParmer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderActivity extends MVPActivity {
    private SlidingTabLayout tablayout;
    private ViewPager pager;
    private List<OrderFragment> listFragment = new ArrayList<>();
    /**
     * Stays false until the first page selection or scroll-state change. Until then, scroll
     * callbacks on page 0 reload the first fragment.
     */
    private boolean isFirst;
    private int sta;
    private int pos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("鉴定订单");
        tablayout = findViewById(R.id.order_tablayout);
        pager = findViewById(R.id.order_viewpager);
        List<String> stringList = Arrays.asList(ContantParmer.ORDER_TAB);
        // Keeps every page except the current one alive offscreen, so all fragments stay created
        // while switching tabs; six titles give a limit of five.
        pager.setOffscreenPageLimit(stringList.size() - 1);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), stringList);
        getFragment(stringList);
        adapter.setFragment(listFragment);
        pager.setAdapter(adapter);
        tablayout.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    if (!isFirst) {
                        listFragment.get(position).showData();
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                isFirst = true;
                pos = position;
                // The value 2 is ViewPager.SCROLL_STATE_SETTLING, which is set while the pager
                // animates to a page. The selected fragment therefore reloads when its selection
                // comes during that animation.
                if (sta == 2) {
                    listFragment.get(pos).showData();
                }
                Log.d("111111onpage", "onPageSelected" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isFirst = true;
                sta = state;
                Log.d("111111onpage", "onPageScrollStateChanged" + state);
            }
        });
    }

    private List<OrderFragment> getFragment(List<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            Bundle bundle = new Bundle();
            // Tab 0 and any tab past 5 get an empty bundle with no STATE. Tabs 1 to 5 get the
            // strings 0, 1, 2, 3 and 5, in that order.
            switch (i) {
                case 1:
                    bundle.putString(ContantParmer.STATE, String.valueOf(0));
                    break;
                case 2:
                    bundle.putString(ContantParmer.STATE, String.valueOf(1));
                    break;
                case 3:
                    bundle.putString(ContantParmer.STATE, String.valueOf(2));
                    break;
                case 4:
                    bundle.putString(ContantParmer.STATE, String.valueOf(3));
                    break;
                case 5:
                    bundle.putString(ContantParmer.STATE, String.valueOf(5));
                    break;
            }
            OrderFragment fragment = OrderFragment.newIntence(bundle);
            listFragment.add(fragment);
        }
        return listFragment;
    }
}
