/*
 * Serves a fixed set of order-list fragments to a ViewPager, one per title. The title list passed
 * in sets the page count and the tab labels, and setFragment supplies the pages by index.
 */
package com.alvitra.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.fragment.PaiOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class PaiOrderPagerAdapter extends FragmentPagerAdapter {
    private List<String> list = new ArrayList<>();
    private List<PaiOrderFragment> listFragment = new ArrayList<>();

    public PaiOrderPagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        // Stores the caller's list itself, so later changes to that list change the count and
        // titles.
        this.list = list;
    }

    public void setFragment(List<PaiOrderFragment> listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // setFragment must already have been called with at least as many fragments as there are
        // titles. Otherwise this lookup throws on the empty default list.
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) { //为viewpager 添加标题
        return list.get(position);
    }
}
