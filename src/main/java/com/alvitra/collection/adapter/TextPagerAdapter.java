/*
 * Builds each page on request from type and position, while the titles and the page count come
 * from the given string list. For type 2, position 0 gets one fragment and every other position
 * the other. For any other type, each page is a PaiLibFragment whose "type" argument is the
 * position plus one.
 */
package com.alvitra.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.fragment.MeAuctionFragment;
import com.alvitra.collection.fragment.MeRemindFragment;
import com.alvitra.collection.fragment.PaiLibFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字标题 viewpager，type 决定页面：
 * 1 拍品库 (普通拍卖/限时拍卖)：PaiLibFragment，参数 "type" 为拍卖类型 1 普通拍、2 限时拍；
 * 2 我的拍卖 (我的竞拍/我的提醒)：MeAuctionFragment、MeRemindFragment。
 */
public class TextPagerAdapter extends FragmentPagerAdapter {

    private List<String> list = new ArrayList<>();
    private int type;

    public TextPagerAdapter(FragmentManager fm, List<String> list, int type) {
        super(fm);
        this.list = list;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle on each call; the type 2 fragments receive it with no keys set.
        Bundle bundle = new Bundle();
        // Any type other than 2 falls through to the auction library pages below, not only type 1.
        if (type == 2) {
            if (position == 0) {
                return MeAuctionFragment.newIntence(bundle);
            }
            return MeRemindFragment.newIntence(bundle);
        }
        // 第一页普通拍 (1)，第二页限时拍 (2)，与 ShopPaiLibSetActivity 的拍卖类型一致
        bundle.putInt("type", position + 1);
        // A list longer than two would give a third page with type 3.
        return PaiLibFragment.newIntence(bundle);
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
