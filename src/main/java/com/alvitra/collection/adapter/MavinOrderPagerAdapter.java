/*
 * Gives a ViewPager prebuilt MavinOrderFragment pages. Titles come from the constructor list and
 * pages from setFragment, which must run before the pager asks for items. The page count follows
 * the title list, so the fragment list needs at least that many entries, matched by index.
 */
package com.alvitra.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.fragment.MavinOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MavinOrderPagerAdapter extends FragmentPagerAdapter {

    private List<String> list = new ArrayList<>();
    private List<MavinOrderFragment> listFragment = new ArrayList<>();

    public MavinOrderPagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        this.list = list;
    }

    public void setFragment(List<MavinOrderFragment> listFragment) {
        this.listFragment =listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        new Bundle();

        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }
}
