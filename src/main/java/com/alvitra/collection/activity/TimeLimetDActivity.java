/*
 * Shows the same seven hourly sessions as a tab row above a ViewPager, with one page per session
 * built by TimePagerAdapter from the same list. getData records the index of the first session not
 * in state 2, and the pager opens on that page. Tab taps move the pager and page swipes move the
 * tab highlight, which keeps the two in step. The banner is the only data this class requests from
 * the presenter, and it is requested once in initView.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alvitra.collection.adapter.TimePagerAdapter;
import com.alvitra.collection.adapter.TimeTypeAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeLimetDActivity extends MVPActivity {

    private TimeTypeAdapter timeTypeAdapter;
    private TimePagerAdapter adapter;
    private RecyclerView time_type;
    private List<CommonType> data = new ArrayList<>();
    private ViewPager time_viewpager;
    /**
     * Position of the session selected by getData. It stays 0 if every session is in state 2.
     */
    private int index;
    private ImageView time_icon;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_timelimetd;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("限时拍");
        setRightIcon(R.mipmap.xiaoxi3);
        time_icon = findViewById(R.id.time_icon);
        time_type = findViewById(R.id.time_type);
        time_viewpager = findViewById(R.id.time_viewpager);

        data = getData();
        timeTypeAdapter = new TimeTypeAdapter(activity, typeListener);
        time_type.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        timeTypeAdapter.setData(data);
        time_type.setAdapter(timeTypeAdapter);

        adapter = new TimePagerAdapter(getSupportFragmentManager(), data);
        // With seven sessions the limit is 6, so every page is kept in memory rather than rebuilt
        // while swiping.
        time_viewpager.setOffscreenPageLimit(data.size() - 1);
        time_viewpager.setAdapter(adapter);
        // Set after the adapter so the pager opens on the session getData selected.
        time_viewpager.setCurrentItem(index);
        ToolUtils.getViewHeight(activity, time_icon, 1180, 500);
        time_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping moves the tab highlight, and the tab row is scrolled only when i is a
                // valid index into data.
                timeTypeAdapter.setChose(i);
                if (ToolUtils.isList(data) && data.size() > i) {
                    time_type.scrollToPosition(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The banner image is requested once here; the reply arrives in getImgfindByType.
        mPresenter.getImgfindByType("20");
    }
    @Override
    public void getImgfindByType(BaseModel<BannerBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            BannerBean data = body.getData();
            GlideUtils.loadImage(activity, data.url, time_icon);
        }
    }
    @Override
    protected void clickIcon() {
        startActivity(new Intent(activity,MessActivity.class));
    }
    private IItemClickListener typeListener = new IItemClickListener() {
        @Override
        public void onChoseItemLiastener(View v, int pos) {
            // A tab tap moves the pager. That also fires onPageSelected, so the same highlight is
            // applied a second time.
            time_viewpager.setCurrentItem(pos);
            timeTypeAdapter.setChose(pos);
            String choseData = timeTypeAdapter.getChoseData(pos);
            ToolUtils.setTime2State(choseData);
        }
    };

    /**
     * Builds the seven sessions as display name and id pairs. Unlike the grid screen, the choice
     * is only recorded in index, and no countdown or type is set here.
     */
    private List<CommonType> getData() {
        List<CommonType> all = new ArrayList<>();
        all.add(new CommonType("10:00", "10", false));
        all.add(new CommonType("12:00", "12", false));
        all.add(new CommonType("14:00", "14", false));
        all.add(new CommonType("16:00", "16", false));
        all.add(new CommonType("18:00", "18", false));
        all.add(new CommonType("20:00", "20", false));
        all.add(new CommonType("22:00", "22", false));

        // Select the first session that is not in state 2
        for (int i = 0; i < all.size(); i++) {
            CommonType bean = all.get(i);
            String name = bean.getName();
            int num = ToolUtils.setTime2State(name);
            if (num == 1) {
                all.get(i).setSelect(true);
                index = i;
                break;
            } else if (num != 2) {
                all.get(i).setSelect(true);
                index = i;
                break;
            }
        }
        return all;
    }
}
