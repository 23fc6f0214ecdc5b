/*
 * Builds one fragment per RelicBean page of a ViewPager, picking the fragment class from the type
 * given at construction. Each fragment receives the page's name in a Bundle, and for type 3 its id
 * as well. Page titles come straight from each bean's name, while the name put in the Bundle is
 * blank for position 0.
 */
package com.alvitra.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.fragment.JianFragment;
import com.alvitra.collection.fragment.MVPFragment;
import com.alvitra.collection.fragment.ShopFragment;
import com.alvitra.collection.fragment.ShopLibDFragment;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类viewpager
 */

public class JiandPagerAdapter extends FragmentPagerAdapter {

    private List<RelicBean> list = new ArrayList<>();
    private int type;

    public JiandPagerAdapter(FragmentManager fm, List<RelicBean> list, int type) {
        super(fm);
        // Keeps the caller's list itself rather than a copy, replacing the empty initial list; a
        // null argument would make getCount throw.
        this.list = list;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        MVPFragment fragment;

        Bundle bundle = new Bundle();

        bundle.putString("name", getItemName(position));


        // Type 1 and any unlisted value give JianFragment, 2 gives ShopFragment and 3 gives
        // ShopLibDFragment, the only one that receives an id.
        if (type == 1) {
            fragment = JianFragment.newIntence(bundle);
        } else if (type == 2) {
            fragment = ShopFragment.newIntence(bundle);
        } else if (type == 3) {
            bundle.putString("id", getDataId(position));
            fragment = ShopLibDFragment.newIntence(bundle);
        } else {
            fragment = JianFragment.newIntence(bundle);
        }

        return fragment;

    }

    public String getItemName(int pos) {
        return ToolUtils.isList(list) && pos < list.size() ? pos == 0 ? "" : list.get(pos).getName() : "";
    }

    public String getDataId(int pos) {
        String id = "";

        if (ToolUtils.isList(list) && pos < list.size()) {
            id = list.get(pos).getId();
        }

        return id;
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
