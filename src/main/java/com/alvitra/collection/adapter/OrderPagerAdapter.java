/*
 * Pages a ViewPager with fragments from setFragment and titles from the constructor list. getCount
 * and getPageTitle follow the titles, so setFragment must supply a fragment for each title before
 * any page is requested.
 */
package com.alvitra.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private List<String> list = new ArrayList<>();
    private List<OrderFragment> listFragment = new ArrayList<>();

    public OrderPagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
    }

    public void setFragment(List<OrderFragment> listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        // If a title has no matching fragment, getItem throws.
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }
}
