/*
 * Builds the shop home screen: a banner carousel, a horizontal strip of item types, and two
 * three-column product grids. The type strip and each grid have their own adapter. getList sends
 * the requests, and the presenter answers through the overridden getShopBanner, gethometypelist,
 * getZhenData and getJiShiData methods, which pass the data to the matching view. The isBanner and
 * isType flags stop the banner and type lists from being requested once they have arrived with
 * content, while both grids are requested again on each pull-to-refresh. Taps open category,
 * detail, search, banner or cart screens by intent, and getCarNum refreshes the cart badge.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.adapter.PaiTypeAdapter;
import com.alvitra.collection.adapter.ShopAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.ShopBanner;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopList;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopingActivity extends MVPActivity implements View.OnClickListener {
    private LinearLayout shop_one_title;
    private LinearLayout shop_two_title;

    private RecyclerView shop_type;
    private RecyclerView shop_recycle;
    private RecyclerView shop_two_recycle;

    private TwinklingRefreshLayout shop_refresh;

    private PaiTypeAdapter paiTypeAdapter;
    private ShopAdapter shopAdapter;
    private ShopAdapter shoptwoAdapter;
    private LinearLayout shop_sousuo;

    private Banner shop_banner;

    /**
     * Each flag is set once its list has been shown with at least one entry, after which getList
     * stops requesting that list.
     */
    private boolean isType = false;
    private boolean isBanner = false;

    /**
     * Selects which indicator close() ends: 1 for pull-to-refresh, 2 for load-more.
     */
    int fefreshType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoping;

    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商城");
        setCarIcon(R.mipmap.gouwuche);

        shop_sousuo = (LinearLayout) findViewById(R.id.shop_sousuo);
        shop_banner = (Banner) findViewById(R.id.shop_banner);

        shop_one_title = (LinearLayout) findViewById(R.id.shop_one_title);
        shop_two_title = (LinearLayout) findViewById(R.id.shop_two_title);
        shop_one_title.setOnClickListener(this);
        shop_two_title.setOnClickListener(this);

        shop_type = (RecyclerView) findViewById(R.id.shop_type);
        shop_type.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The value from getDataName for the tapped type is what ShopingListDActivity receives
        // under the ID key.
        paiTypeAdapter = new PaiTypeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View view, int postion) {
                String dataId = paiTypeAdapter.getDataName(postion);
                Intent intent = new Intent(activity, ShopingListDActivity.class);
                intent.putExtra(ContantParmer.ID, dataId);
                startActivity(intent);
            }
        });
        shop_type.setAdapter(paiTypeAdapter);

        shop_recycle = (RecyclerView) findViewById(R.id.shop_recycle);
        // Vertical scrolling is disabled on this grid so it does not scroll by itself within the
        // page, and the second grid below is set up the same way.
        shop_recycle.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A tap opens ShopDetailActivity with the tapped item's id, read back from the same
        // adapter, and the second grid's adapter does the same.
        shopAdapter = new ShopAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View view, int postion) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID, shopAdapter.getDataId(postion));
                startActivity(intent);
            }
        });
        shop_recycle.setAdapter(shopAdapter);

        shop_two_recycle = (RecyclerView) findViewById(R.id.shop_two_recycle);
        shop_two_recycle.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        shoptwoAdapter = new ShopAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View view, int postion) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID, shoptwoAdapter.getDataId(postion));
                startActivity(intent);
            }
        });
        shop_two_recycle.setAdapter(shoptwoAdapter);

        shop_refresh = (TwinklingRefreshLayout) findViewById(R.id.shop_refresh);
        shop_refresh.setHeaderView(new PullDownView(activity));
        shop_refresh.setBottomView(new LoadMoreView(activity));
        // Load-more is turned off, so the pull-down refresh is the gesture in use and each section
        // shows one fixed first page.
        shop_refresh.setEnableLoadmore(false);
        shop_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });

        shop_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra(ContantParmer.INDEX, 2);
                startActivity(intent);
            }
        });
        /**
         * 设置自定义的LayoutParams
         */
        ToolUtils.getViewHeight(activity, shop_banner, 1180, 500);
        // Cached types are shown first, and getList then requests only what has not yet arrived
        // with content, plus both product sections.
        setTypeData();
        getList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is requested only when a session id exists, and it is requested again on
        // each resume.
        if (!TextUtils.isEmpty(Contexts.getSessionId())) {
            mPresenter.getCarNum();
        }
    }

    @Override
    public void getCarNum(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Object obj = body.getData();
            int total = 0;
            try {
                total = (int) Double.parseDouble(obj.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (total == 0) {
                hidCarNum();
            } else {
                setCarNum(ToolUtils.getTotNum(total));
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ShopingLeiActivity.class);
        switch (view.getId()) {
            case R.id.shop_one_title:
                intent.putExtra(ContantParmer.INDEX, 1);
                break;
            case R.id.shop_two_title:
                intent.putExtra(ContantParmer.INDEX, 2);
                break;
        }
        startActivity(intent);
    }

    /**
     * The banner and type requests are skipped once their flags are set, and both product sections
     * are requested on every call: type 1 for the first grid and type 2 for the second.
     */
    private void getList() {
        if (!isBanner) {
            mPresenter.getShopBanner(String.valueOf(PAGE), String.valueOf(SIZE));
        }
        if (!isType) {
            mPresenter.gethometypelist(false);
        }
        mPresenter.getZhenData(getMap(1), getBean());
        mPresenter.getJiShiData(getMap(2), getBean());

    }

    /**
     * Both sections ask for the current PAGE with six items, newest first by createTime, so the
     * page size here is fixed rather than taken from SIZE.
     */
    private Page getBean() {
        Page p = new Page();
        p.setPageNum(String.valueOf(PAGE));
        p.setPageSize(String.valueOf(6));
        p.setOrder("desc");
        p.setSort("createTime");
        return p;
    }

    /**
     * The section number is sent under the "type" key, e.g. index 2 gives {type=2}.
     */
    private Map<String, String> getMap(int index) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(index));
        return map;
    }

    @Override
    public void getZhenData(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopData data = body.getData();
            if (null != data) {
                List<ShopList> list = data.list;
                shopAdapter.setData(list);
            }
        }
    }

    @Override
    public void getJiShiData(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopData data = body.getData();
            if (null != data) {
                List<ShopList> list = data.list;
                shoptwoAdapter.setData(list);
            }
        }
    }

    @Override
    public void getShopBanner(BaseModel<ShopBanner> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopBanner data = body.getData();
            if (data != null) {
                List<BannerBean> list = data.list;
                setBanner(list);

            }
        }
    }

    /**
     * Uses the type list cached in Contexts when it has entries. Otherwise it asks the presenter,
     * and the answer arrives in gethometypelist.
     */
    public void setTypeData() {
        List<RelicBean> typeList = Contexts.getTypeList();
        if (ToolUtils.isList(typeList)) {
            isType = true;
            paiTypeAdapter.setData(typeList);
        } else {
            mPresenter.gethometypelist(false);
        }
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> list = body.getData();
            if (ToolUtils.isList(list)) {
                isType = true;
            }
            paiTypeAdapter.setData(list);
            Contexts.setTypeList(list);
        }
    }

    @Override
    protected void clickCarIcon() {
        Intent intent = new Intent(activity, ShopCarActivity.class);
        isLogin(intent);

    }

    /**
     * Advances PAGE without sending a request, then ends the load-more indicator.
     */
    private void onLoadmore() {
        this.fefreshType = 2;
        PAGE++;
        close();
    }

    /**
     * Refresh restarts at page 1 and calls getList again. close() runs right after the requests
     * are sent, so the header ends without waiting for the responses.
     */
    private void onfefresh() {
        this.fefreshType = 1;
        PAGE = 1;
        getList();
        close();
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    /**
     * fefreshType 1 ends the pull-down header and any other value ends the load-more footer.
     * Nothing happens until initView has found shop_refresh.
     */
    public void close() {
        if (shop_refresh != null) {
            if (fefreshType == 1) {
                shop_refresh.finishRefreshing();
            } else {
                shop_refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }

    private void setBanner(final List<BannerBean> mList) {
        // The URL list and the bean list are filled in step and null entries are skipped, so
        // banner position i maps to beans.get(i). Example: [A, null, B] gives two pages, and
        // position 1 is B.
        ArrayList<String> list = new ArrayList<>();
        final List<BannerBean> beans = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            isBanner = true;
            for (int i = 0; i < mList.size(); i++) {
                BannerBean dataInfo = mList.get(i);
                if (dataInfo != null) {
                    String imgUrl = dataInfo.photo;
                    list.add(imgUrl);
                    beans.add(dataInfo);
                }
            }
        } else {
            // With no banners, one empty entry gives the banner a single page. Clicks on it are
            // ignored because the click handler checks position against the non-null banners.
            list.add("");
        }

        //设置图片加载器
        shop_banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        shop_banner.setImages(list);
        //设置内置样式
        shop_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器的位置
        shop_banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置点击事件
        shop_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (position >= 0 && position < beans.size()) {
                    // An itype of "1" opens the product detail screen. Any other value, including
                    // null or empty, opens ShopBannerActivity, so "2" goes to the banner screen.
                    // Both paths pass targetId through ToolUtils.getString.
                    String itype = beans.get(position).itype;
                    if (TextUtils.isEmpty(itype) || !itype.equals("1")) {
                        Intent intent = new Intent(activity, ShopBannerActivity.class);
                        intent.putExtra(ContantParmer.ID, ToolUtils.getString(beans.get(position).targetId));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ShopDetailActivity.class);
                        intent.putExtra(ContantParmer.ID, ToolUtils.getString(beans.get(position).targetId));
                        startActivity(intent);
                    }
                }
            }
        });
        // start() runs only after the images, style, indicator and listener are set, so the
        // carousel begins with this configuration.
        shop_banner.start();
    }
}
