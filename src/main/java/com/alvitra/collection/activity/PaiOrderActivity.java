/*
 * Hosts a sliding tab strip over a ViewPager, with one PaiOrderFragment for each title in
 * ContantParmer.ORDER_PAI. Each fragment gets the INDEX intent extra as ITYPE. initView builds the
 * fragments with getFragment before giving them to the adapter, then links the tabs to the pager.
 * A page-change listener calls showData on fragments, using the shared isFirst, sta and pos
 * fields.
 */
package com.alvitra.collection.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.PaiOrderPagerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.fragment.PaiOrderFragment;
import com.alvitra.collection.utils.ContantParmer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaiOrderActivity extends MVPActivity {
     private int index;
     private ViewPager pager;
     private SlidingTabLayout tablayout;
     private List<PaiOrderFragment> listFragment = new ArrayList<>();

     @Override
     protected int getLayoutId() {
          return R.layout.activity_paiorder;
     }

     @Override
     protected void initView() {
          findTopBar();
          setTopTitle("拍卖订单");
          // If the intent has no INDEX extra, 2 is used.
          index = getIntent().getIntExtra(ContantParmer.INDEX, 2);
          tablayout = (SlidingTabLayout) findViewById(R.id.pai_tablayout);
          pager = (ViewPager) findViewById(R.id.pai_viewpager);
          List<String> stringList = Arrays.asList(ContantParmer.ORDER_PAI);
          // A limit of size − 1 keeps every page alive once it has been created; for example, 6
          // titles give a limit of 5.
          pager.setOffscreenPageLimit(stringList.size() - 1);
          PaiOrderPagerAdapter adapter = new PaiOrderPagerAdapter(getSupportFragmentManager(), stringList);
          getFragment(stringList);
          adapter.setFragment(listFragment);
          pager.setAdapter(adapter);
          tablayout.setViewPager(pager);
          pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Until any selection or scroll-state change sets isFirst, scroll callbacks at
                    // position 0 make the first fragment load. Both of the other callbacks set
                    // isFirst to true, which stops this.
                    if (position == 0 && !isFirst) {
                         listFragment.get(position).showData();
                    }
               }

               @Override
               public void onPageSelected(int position) {
                    isFirst = true;
                    pos = position;
                    // sta holds the last scroll state. 2 is ViewPager.SCROLL_STATE_SETTLING, so
                    // only a selection that happens while the pager settles, as after a swipe,
                    // triggers showData here.
                    if (sta == 2) {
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

     private boolean isFirst;
     private int sta;
     private int pos;

     private List<PaiOrderFragment> getFragment(List<String> stringList) {
          for (int i = 0; i < stringList.size(); i++) {
               Bundle bundle = new Bundle();
               bundle.putInt(ContantParmer.ITYPE, index);
               // Position 0 gets no STATE, positions 1–5 get their own number as a string, and any
               // position above 5 also gets none.
               switch (i) {
                    case 1:
                         bundle.putString(ContantParmer.STATE, String.valueOf(1));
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
               PaiOrderFragment fragment = PaiOrderFragment.newIntence(bundle);
               // Fragments are appended to the field list, so it must be filled only once before
               // it is handed to the adapter.
               listFragment.add(fragment);
          }
          return listFragment;
     }
}
