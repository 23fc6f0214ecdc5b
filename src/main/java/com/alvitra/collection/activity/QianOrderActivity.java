/*
 * Builds a tabbed pager of order lists with one QianOrderFragment per category. initView requests
 * the categories. gethometypelist puts an all-categories entry with an empty id first, then
 * showPager creates the fragments and links the tabs to the pager. A page listener records the
 * scroll state and calls the fragment's showData to load its data. The first page is loaded from
 * onPageScrolled, before the user does anything.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.QIanPagerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.fragment.QianOrderFragment;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class QianOrderActivity extends MVPActivity {
    private SlidingTabLayout tablayout;
    private ViewPager pager;
    private List<RelicBean> list = new ArrayList<>();
    private List<QianOrderFragment> listFragment = new ArrayList<>();
    private int sta;
    private int pos;
    /**
     * Stays false until the first page selection or scroll-state change, and lets page 0 load
     * before any user action.
     */
    private boolean isFirst;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qianorder;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("专家抢单");
        tablayout = (SlidingTabLayout) findViewById(R.id.qian_tablayout);
        pager = (ViewPager) findViewById(R.id.qian_viewpager);
        mPresenter.gethometypelist(true);
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData();
            // The all-categories entry always sits at position 0 with an empty id, ahead of the
            // server's categories.
            list.add(new RelicBean("全部", ""));
            if (data != null) {
                list.addAll(data);
            }
            showPager();
        }
    }

    private void showPager() {
        QIanPagerAdapter adapter = new QIanPagerAdapter(getSupportFragmentManager(), list);
        if (ToolUtils.isList(list)) {
            getFragment(list);
            adapter.setFragment(listFragment);
            // Setting the limit to size - 1 keeps every page alive, e.g. 5 tabs give a limit of 4.
            pager.setOffscreenPageLimit(list.size() - 1);
        }
        pager.setAdapter(adapter);
        tablayout.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Before any interaction, scroll callbacks for page 0 call showData on the first
                // tab. Once isFirst is set, this path stops.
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
                // State 2 is ViewPager.SCROLL_STATE_SETTLING. The newly selected page loads only
                // when the selection arrives while the pager is settling.
                if (sta == 2) {
                    //滑动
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

    private List<QianOrderFragment> getFragment(List<RelicBean> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            Bundle bundle = new Bundle();
            // The first fragment gets no id, so its list is not limited to one category; each
            // other fragment gets its category's id.
            if (i != 0) {
                bundle.putString(ContantParmer.ID, list.get(i).getId());
            }
            QianOrderFragment fragment = QianOrderFragment.newIntence(bundle);
            listFragment.add(fragment);
        }
        return listFragment;
    }
}
