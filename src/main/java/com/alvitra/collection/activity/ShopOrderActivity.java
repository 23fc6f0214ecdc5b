/*
 * Shows shop orders as a tab strip over a ViewPager, with one ShopOrdeFragment per title in
 * ContantParmer.ORDER_SHOP. Every fragment gets the same ITYPE, which is the Intent's INDEX extra
 * or 2 when it is absent. Each tab after the first also gets a STATE filter. A page listener calls
 * showData on the first page until anything is selected or scrolled, and on later pages when they
 * are selected while settling.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.ShopOrderPagerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.fragment.ShopOrdeFragment;
import com.alvitra.collection.utils.ContantParmer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopOrderActivity extends MVPActivity {

    private SlidingTabLayout tablayout;
    private ViewPager pager;
    private int index;
    private List<ShopOrdeFragment> listFragment = new ArrayList<>();
    /**
     * sta holds the last scroll state and pos the last selected page. isFirst turns true at the
     * first selection or state change.
     */
    private int sta;
    private int pos;
    private boolean isFirst;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoporder;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商城订单");
        index = getIntent().getIntExtra(ContantParmer.INDEX, 2);
        tablayout = (SlidingTabLayout) findViewById(R.id.shop_tablayout);
        pager = (ViewPager) findViewById(R.id.shop_viewpager);
        List<String> stringList = Arrays.asList(ContantParmer.ORDER_SHOP);
        // A limit of the tab count minus one keeps every page alive.
        pager.setOffscreenPageLimit(stringList.size() - 1);
        ShopOrderPagerAdapter adapter=new ShopOrderPagerAdapter(getSupportFragmentManager(),stringList);
        List<ShopOrdeFragment> fragment = getFragment(stringList);
        adapter.setFragment(fragment);
        pager.setAdapter(adapter);
        tablayout.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Loads the first page on scroll callbacks for position 0 until isFirst is set.
                if (position==0&&!isFirst){
                    listFragment.get(position).showData();
                }
            }

            @Override
            public void onPageSelected(int position) {
                isFirst=true;
                pos = position;
                // 2 is ViewPager.SCROLL_STATE_SETTLING, so a page selected as a scroll settles is
                // asked to load.
                if (sta==2){
                    listFragment.get(pos).showData();
                }
                Log.d("111111onpage", "onPageSelected" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isFirst=true;
                sta = state;
                Log.d("111111onpage", "onPageScrollStateChanged" + state);
            }
        });

    }

    /**
     * Position 0 gets no STATE, position 1 gets "0", and positions 2 to 5 get their own number.
     * The fragments are appended to listFragment, the list the page listener indexes.
     */
    private List<ShopOrdeFragment> getFragment(List<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt(ContantParmer.ITYPE, index);
            switch (i) {
                case 1:
                    bundle.putString(ContantParmer.STATE, String.valueOf(0));
                    break;

                case 2:
                    bundle.putString(ContantParmer.STATE, String.valueOf(2));
                    break;
                case 3:
                    bundle.putString(ContantParmer.STATE, String.valueOf(3));
                    break;
                case 4:
                    bundle.putString(ContantParmer.STATE, String.valueOf(4));
                    break;
                case 5:
                    bundle.putString(ContantParmer.STATE, String.valueOf(5));
                    break;
            }
            ShopOrdeFragment fragment = ShopOrdeFragment.newIntence(bundle);
            listFragment.add(fragment);
        }
        return listFragment;
    }
}
