/*
 * Shows shop items as one pager page per category, with a sliding tab strip above a ViewPager.
 * initView reads the category name to preselect from the intent and asks the presenter for the
 * category list. gethometypelist then builds the pager, adds a leading all-categories page and
 * moves to the page whose name matches. Back finishes the screen; search opens SearchActivity with
 * index 2.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class ShopingListDActivity extends MVPActivity implements View.OnClickListener {
    private ImageView shoplist_back;
    private LinearLayout shoplist_sousuo;

    private SlidingTabLayout tablayout;
    private ViewPager pager;
    /**
     * Name of the page to open first; when it is null, empty or unmatched, the all-categories page
     * is shown.
     */
    private String className = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopinglistd;
    }

    @Override
    protected void initView() {
        className = getIntent().getStringExtra(ContantParmer.ID);
        shoplist_sousuo = (LinearLayout) findViewById(R.id.shoplist_sousuo);
        shoplist_back = (ImageView) findViewById(R.id.shoplist_back);
        shoplist_back.setOnClickListener(this);
        shoplist_sousuo.setOnClickListener(this);
        tablayout = (SlidingTabLayout) findViewById(R.id.order_tablayout);
        pager = (ViewPager) findViewById(R.id.order_viewpager);
        mPresenter.gethometypelist(true);
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            // A null list becomes an empty one, so there is always at least the added
            // all-categories page.
            List<RelicBean> data = body.getData() != null ? body.getData() : new ArrayList<RelicBean>();
            data.add(0, new RelicBean("所有分类", true));
            int select = showSelect(data);
            // size - 1 keeps every other page alive once it is created; with only the leading page
            // this is 0, which ViewPager raises to its minimum of 1.
            pager.setOffscreenPageLimit(data.size() - 1);
            JiandPagerAdapter adapter = new JiandPagerAdapter(getSupportFragmentManager(), data,2);
            pager.setAdapter(adapter);
            tablayout.setViewPager(pager);
            // Moving to the page after setViewPager lets the tab strip follow the preselected
            // page.
            pager.setCurrentItem(select);
        }else{
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    /**
     * Returns the index of the last entry whose name equals className, and 0 when there is no
     * match or no className. Example: "B" on [all, A, B] returns 2, and only B stays selected.
     */
    private int showSelect(List<RelicBean> data) {
        int select = 0;
        if (!TextUtils.isEmpty(className)) {
            for (int i = 0; i < data.size(); i++) {
                RelicBean relicBean = data.get(i);
                if (TextUtils.equals(className, relicBean.getName())) {
                    data.get(i).setSelect(true);
                    select = i;
                }else{
                    data.get(i).setSelect(false);
                }
            }
        }
        return select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoplist_back:
                finish();
                break;
            case R.id.shoplist_sousuo:
                Intent inte = new Intent(activity, SearchActivity.class);
                inte.putExtra(ContantParmer.INDEX, 2);
                startActivity(inte);
                break;
        }
    }
}
