/*
 * Supplies the pages of a ViewPager: the title list given to the constructor sets the page count
 * and each page title, while the fragment list from setFragment supplies the page at the same
 * index.
 */
package com.alvitra.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.collection.fragment.ShopOrdeFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderPagerAdapter extends FragmentPagerAdapter {

     private List<String> list = new ArrayList<>();
     private List<ShopOrdeFragment> listFragment = new ArrayList<>();

     public ShopOrderPagerAdapter(FragmentManager fm, List<String> list) {
          super(fm);
          this.list = list;
     }

     public void setFragment(List<ShopOrdeFragment> listFragment) {
          this.listFragment = listFragment;
     }

     @Override
     public Fragment getItem(int position) {
          Bundle args = new Bundle();
          return listFragment.get(position);
     }

     /**
      * Counts titles only, so setFragment must have supplied at least this many fragments before
      * pages are requested.
      */
     @Override
     public int getCount() {
          return list.size();
     }

     @Override
     public CharSequence getPageTitle(int position) {
          return list.get(position);
     }
}
