/*
 * Shows expert orders in swipeable tabs, one MavinOrderFragment per title in MAVIN_ORDER_TAB, each
 * built with its own STATE argument. A page-change listener triggers each fragment's showData, so
 * data is loaded when a page is shown, and the isFirst and sta fields decide when that happens.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.MavinOrderPagerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.fragment.MavinOrderFragment;
import com.alvitra.collection.utils.ContantParmer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 专家订单
 */
public class MavinOrderActivity extends MVPActivity {
    private SlidingTabLayout tablayout;
    private ViewPager pager;
    private List<MavinOrderFragment> listFragment = new ArrayList<>();
    /**
     * Stays false until the first page selection or scroll-state change; until then a scroll
     * report for page 0 loads the first tab.
     */
    private boolean isFirst;
    /**
     * Last reported scroll state (0 idle, 1 dragging, 2 settling); onPageSelected loads the
     * selected page only when this is 2.
     */
    private int sta;
    /**
     * Index of the page selected most recently.
     */
    private int pos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mavinorder;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("专家订单");
        tablayout = (SlidingTabLayout) findViewById(R.id.mavin_order_tablayout);
        pager = (ViewPager) findViewById(R.id.mavin_order_viewpager);

        List<String> stringList = Arrays.asList(ContantParmer.MAVIN_ORDER_TAB);
        // A limit of the tab count minus one keeps every page in memory once created; with 4 tabs
        // it is 3.
        pager.setOffscreenPageLimit(stringList.size() - 1);
        MavinOrderPagerAdapter orderPagerAdapter = new MavinOrderPagerAdapter(getSupportFragmentManager(), stringList);
        // Fragments must be in listFragment before the adapter gets the list, because the adapter
        // serves pages from it.
        getFragment(stringList);
        orderPagerAdapter.setFragment(listFragment);
        pager.setAdapter(orderPagerAdapter);
        tablayout.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 页面滑动的变化
             * @param position  当前页面的位置
             * @param positionOffset 偏移位
             * @param positionOffsetPixels 偏移像素
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Covers the first page, which is shown without any selection event; once isFirst
                // is true, page 0 is loaded only through onPageSelected.
                if (position == 0 && !isFirst) {
                    listFragment.get(position).showData();
                }
            }

            /**
             * 页面滑动后选中的 position
             * @param position
             */
            @Override
            public void onPageSelected(int position) {
                isFirst = true;
                pos = position;
                // A selection that arrives while the pager is settling loads that page's data;
                // selections reported in other states load nothing here.
                if (sta == 2) {
                    listFragment.get(pos).showData();
                }
                Log.d("111111onpage", "onPageSelected" + position);
            }


            /**
             * 静止 0  滑动中 1  滑动后 2
             *  @param state
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                isFirst = true;
                sta = state;
                Log.d("111111onpage", "onPageScrollStateChanged" + state);
            }
        });
    }

    /**
     * Builds one fragment per tab title and appends it to listFragment: index 0 gets an empty
     * bundle with no STATE, 1 to 3 get STATE 2 to 4, and any index past 3 also gets an empty
     * bundle.
     */
    private List<MavinOrderFragment> getFragment(List<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            Bundle bundle = new Bundle();
            switch (i) {
                case 1:
                    bundle.putInt(ContantParmer.STATE, 2);
                    break;
                case 2:
                    bundle.putInt(ContantParmer.STATE, 3);
                    break;
                case 3:
                    bundle.putInt(ContantParmer.STATE, 4);
                    break;
            }
            MavinOrderFragment fragment = MavinOrderFragment.newIntence(bundle);
            listFragment.add(fragment);
        }
        return listFragment;
    }
}
