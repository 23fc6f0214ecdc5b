/*
 * Backs a ViewPager whose page count and titles come from the RelicBean list given to the
 * constructor, while the pages themselves come from the list passed to setFragment. The two lists
 * are matched by position, so setFragment has to be called before the pager asks for items.
 */
package com.alvitra.collection.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.fragment.QianOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家抢单分类 viewpager：每个分类一个 QianOrderFragment，标题取 RelicBean 的名称。
 * 页数跟标题列表走，所以 setFragment 给的 fragment 不能少于标题数。
 */
public class QIanPagerAdapter extends FragmentPagerAdapter {

    private List<RelicBean> list = new ArrayList<>();
    private List<QianOrderFragment> listFragment = new ArrayList<>();

    public QIanPagerAdapter(FragmentManager fm, List<RelicBean> list) {
        super(fm);
        this.list = list;
    }

    public void setFragment(List<QianOrderFragment> listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Until setFragment is called, listFragment is empty and any position throws
        // IndexOutOfBoundsException.
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }
}
