/*
 * Shows a store's goods page: a banner carousel, a horizontal row of category tabs and two
 * two-column grids, one for goods type "1" and one for type "2". initViews wires all the views and
 * fires the tab, banner and both list requests. Each presenter callback fills only its own view,
 * so replies may arrive in any order. A tab tap stores the tab name in className and refetches
 * both grids with it, while the refresh handlers only adjust PAGE and finish the animation through
 * close.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.activity.ShopDetailActivity;
import com.alvitra.collection.adapter.HometabAdapter;
import com.alvitra.collection.adapter.ShopLeiAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Carousel;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.StoreBanner;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.ToastUtils;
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

public class StoreShopFragment extends MVPFragment {
    private RecyclerView store_zhen, store_ji;
    private TwinklingRefreshLayout store_refresh;
    private Banner store_banner;
    private ShopLeiAdapter adapterZhen, adapterJi;
    private RecyclerView store_tab;
    private HometabAdapter hometabAdapter;
    private TextView store_zhenText, store_jiText;
    /**
     * Shop id read from the arguments in initViews and sent with every list and banner request.
     */
    private String id = "";
    /**
     * Category filter sent with both list requests; it stays empty until a tab is tapped.
     */
    private String className = "";

    public static StoreShopFragment newIntence(Bundle bundle) {
        StoreShopFragment fragment = new StoreShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storeshop;
    }

    @Override
    public void initViews() {
        store_zhen = (RecyclerView) findView(R.id.store_zhen);
        store_ji = (RecyclerView) findView(R.id.store_ji);
        store_zhenText = (TextView) findView(R.id.store_zhenText);
        store_jiText = (TextView) findView(R.id.store_jiText);
        store_zhen.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        store_ji.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        // Both grid adapters open ShopDetailActivity with the tapped item's id, and each listener
        // reads from its own adapter.
        adapterZhen = new ShopLeiAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID, adapterZhen.getDataId(pos));
                startActivity(intent);
            }
        });
        adapterJi = new ShopLeiAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID, adapterJi.getDataId(pos));
                startActivity(intent);
            }
        });
        store_zhen.setAdapter(adapterZhen);
        store_ji.setAdapter(adapterJi);
        //顶部轮播
        store_banner = (Banner) findView(R.id.store_banner);
        store_refresh = (TwinklingRefreshLayout) findView(R.id.store_refresh);
        store_refresh.setHeaderView(new PullDownView(activity));
        store_refresh.setBottomView(new LoadMoreView(activity));
        // With both switches off, the user cannot pull to refresh or load more from this layout.
        store_refresh.setEnableLoadmore(false);
        store_refresh.setEnableRefresh(false);
        store_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        store_tab = (RecyclerView) findView(R.id.store_tab);
        store_tab.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        hometabAdapter = new HometabAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                // Keeps the selected tab's name as the filter and reloads both grids; PAGE is
                // reset, but getShopBean always asks for page 1.
                className = hometabAdapter.getItemName(pos);
                PAGE = 1;
                getList();
            }
        });
        // Read before the requests below so that the banner and list requests carry the shop id;
        // the bundle from newIntence must hold ContantParmer.ID.
        id = getArguments().getString(ContantParmer.ID);
        store_tab.setAdapter(hometabAdapter);
        ToolUtils.getViewHeight(activity, store_banner, 1180, 500);
        // Tabs, banner and the two lists are all requested together when the view is created;
        // nothing is loaded in initData.
        mPresenter.gethometypelist(false);
        mPresenter.getStoreBannerList(getBean());
        getList();
    }


    /**
     * Type "2" goes to the store_ji grid via getStoreShopList, and type "1" goes to the store_zhen
     * grid via getStoreZhenShopList.
     */
    private void getList() {
        mPresenter.getStoreShopList(getShopBean(), getDataMap("2"));
        mPresenter.getStoreZhenShopList(getShopBean(), getDataMap("1"));
    }

    /**
     * Only a successful reply with data updates the grid; its heading is shown when the list has
     * entries and hidden otherwise. A failure leaves the previous content in place.
     */
    @Override
    public void getStoreShopList(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode()) && body.getData() != null) {
            ShopData data = body.getData();
            adapterJi.setData(data.list);
            if (ToolUtils.isList(data.list)) {
                store_jiText.setVisibility(View.VISIBLE);
            } else {
                store_jiText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same handling as getStoreShopList, for the store_zhen grid and its heading.
     */
    @Override
    public void getStoreZhenShopList(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode()) && body.getData() != null) {
            ShopData data = body.getData();
            adapterZhen.setData(data.list);
            if (ToolUtils.isList(data.list)) {
                store_zhenText.setVisibility(View.VISIBLE);
            } else {
                store_zhenText.setVisibility(View.GONE);
            }
        }
    }

    private Map<String, String> getDataMap(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", id);
        // 商品类型
        map.put("type", type);
        map.put("className", className);
        return map;
    }


    /*店铺商品列表*/
    private Page getShopBean() {
        // Always requests page 1 with size 10, regardless of PAGE.
        Page p = new Page();
        p.setPageNum("1");
        p.setPageSize("10");
        return p;
    }

    /**
     * Banner request keyed by the shop id, sent as the merchant id.
     */
    private Carousel getBean() {
        Carousel carousel = new Carousel();
        carousel.setMerchantId(id);
        return carousel;
    }

    /**
     * A failed reply or null data leaves the banner as it was, because setBanner is not called.
     */
    @Override
    public void getStoreBannerList(BaseModel<StoreBanner> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            StoreBanner data = body.getData();
            if (data != null) {
                setBanner(data.list);
            }

        }
    }

    private void setBanner(List<BannerBean> mList) {
        ArrayList<String> list = new ArrayList<>();
        final List<BannerBean> beans = new ArrayList<>();
        // Null entries are skipped in both lists, so photo i and bean i always belong to the same
        // banner.
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                BannerBean dataInfo = mList.get(i);
                if (dataInfo != null) {
                    String photo = dataInfo.photo;
                    list.add(photo);
                    beans.add(dataInfo);
                }
            }
            store_banner.setVisibility(View.VISIBLE);
        } else {
            store_banner.setVisibility(View.GONE);
            // The banner is hidden, yet one empty photo path is still added so setImages gets a
            // non-empty list.
            list.add("");

        }
        store_banner.setImageLoader(new GlideImageLoader());
        store_banner.setImages(list);
        //设置banner样式
        store_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        store_banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置点击事件
        store_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the non-null banners, in the same order as the photo list, so
                // the placeholder entry never opens a detail page.
                if (position >= 0 && position < beans.size()) {
                    Intent intent = new Intent(activity, ShopDetailActivity.class);
                    intent.putExtra(ContantParmer.ID, beans.get(position).targetId);
                    startActivity(intent);
                }
            }
        });
        store_banner.start();
    }

    @Override
    public void initData() {

    }

    /**
     * Records whether the last action was a refresh (1) or a load-more (2), so that close finishes
     * the matching animation.
     */
    int fefreshType = 1;

    /**
     * Only moves PAGE and ends the animation; no new request is made, and getShopBean ignores PAGE
     * in any case.
     */
    private void onLoadmore() {
        fefreshType = 2;
        PAGE++;
        close();
    }

    private void onfefresh() {
        fefreshType = 1;
        PAGE = 1;
        close();
    }

    /**
     * Both this hook and showSuccessProgress call close, so a pending refresh or load-more
     * animation ends once a presenter request reports back.
     */
    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    /**
     * Does nothing while store_refresh is still null, that is, before initViews has run.
     */
    public void close() {
        if (store_refresh != null) {
            if (fefreshType == 1) {
                store_refresh.finishRefreshing();
            } else {
                store_refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }


    /**
     * Prepends a fixed first tab named 店铺首页 to the server's categories; a null list is replaced by
     * an empty one so that this tab still appears. The insert changes the list held by the
     * response.
     */
    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData() != null ? body.getData() : new ArrayList<RelicBean>();
            data.add(0, new RelicBean("店铺首页", true));
            hometabAdapter.setData(data);
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }
}
