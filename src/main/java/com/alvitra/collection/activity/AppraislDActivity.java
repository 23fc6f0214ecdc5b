/*
 * Shows each category as a swipeable page under a sliding tab bar. initView wires the back and
 * search buttons, then asks the presenter for the category list. gethometypelist puts "发现" first
 * and builds a pager adapter from the result, passing it the mode value 1.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.alvitra.collection.adapter.JiandPagerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AppraislDActivity extends MVPActivity {
    private SlidingTabLayout tablayout;
    private ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appraisld;
    }

    @Override
    protected void initView() {

        findViewById(R.id.home_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.home_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra(ContantParmer.INDEX, 1);
                startActivity(intent);
            }
        });

        tablayout = (SlidingTabLayout) findViewById(R.id.order_tablayout);
        pager = (ViewPager) findViewById(R.id.order_viewpager);

        mPresenter.gethometypelist(true);
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {

        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData() != null ? body.getData() : new ArrayList<RelicBean>();
            data.add(0, new RelicBean("发现", true));
            // Keeps every page but the current one alive off screen. Five categories plus "发现"
            // give a limit of 5. With only "发现" the limit is 0, which ViewPager raises to its
            // minimum of 1.
            pager.setOffscreenPageLimit(data.size() - 1);
            JiandPagerAdapter adapter = new JiandPagerAdapter(getSupportFragmentManager(), data, 1);
            pager.setAdapter(adapter);
            // The tab bar reads its pages from the pager's adapter, so it is bound only after the
            // adapter is set.
            tablayout.setViewPager(pager);
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }


}
