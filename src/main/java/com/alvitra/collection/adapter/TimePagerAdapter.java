/*
 * Builds one TimeFragment page per CommonType, passing that entry's name under the key "time" in
 * the fragment's arguments; the page count is the list size.
 */
package com.alvitra.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.fragment.TimeFragment;

import java.util.ArrayList;
import java.util.List;

public class TimePagerAdapter extends FragmentPagerAdapter {

    private List<CommonType> list = new ArrayList<>();

    public TimePagerAdapter(FragmentManager fm, List<CommonType> list) {
        super(fm);
        // The caller's list replaces the empty default as given; it must be non-null because
        // getCount calls size() on it.
        this.list = list;

    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        String name = list.get(position).getName();
        bundle.putString("time", name);
        return TimeFragment.newIntence(bundle);
    }


    @Override
    public int getCount() {
        return list.size();
    }
}
