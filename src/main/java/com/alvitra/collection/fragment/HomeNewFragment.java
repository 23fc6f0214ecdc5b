/*
 * Builds a home screen with a banner carousel, an auction list, two two-column product grids and
 * shortcut tiles that open other activities. initViews wires each list to its adapter and click
 * handler, sets up the pull-down/pull-up refresh layout, and calls getList, which asks mPresenter
 * for the banner, the auction recommendations and the type 1 and type 2 product pages. The
 * presenter answers through the overridden callbacks getHomeBanner, getPMrecommend, getZhenData
 * and getJiShiData, which fill the adapters. PAGE, total and isLoad are shared paging state: they
 * decide whether a response replaces or appends to the type 2 grid, and which gesture close ends.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.activity.AppraislDActivity;
import com.alvitra.collection.activity.H5ContentActivity;
import com.alvitra.collection.activity.MavinActivity;
import com.alvitra.collection.activity.MessDetailActivity;
import com.alvitra.collection.activity.PaiActivity;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.activity.PreviewActivity;
import com.alvitra.collection.activity.SearchActivity;
import com.alvitra.collection.activity.ShopBannerActivity;
import com.alvitra.collection.activity.ShopDetailActivity;
import com.alvitra.collection.activity.ShopingActivity;
import com.alvitra.collection.activity.ShopingLeiActivity;
import com.alvitra.collection.adapter.PaiListAdapter;
import com.alvitra.collection.adapter.ShopLeiAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiList;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.bean.ShopData;
import com.alvitra.collection.bean.ShopList;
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

public class HomeNewFragment extends MVPFragment implements View.OnClickListener {
    private LinearLayout nome_sousuo, shop_one_title, shop_two_title;
    private Banner nome_banner;
    private LinearLayout nome_lay_jian, nome_lay_mavin, nome_lay_pai, nome_lay_shop,
            nome_lay_xiu, nome_lay_more;
    private RecyclerView nome_recycle, shop_recycle, shop_two_recycle;
    private PaiListAdapter paiAdapter;
    private ShopLeiAdapter shopAdapter, shoptwoAdapter;
    private TwinklingRefreshLayout nome_refresh;
    /**
     * isLoad becomes true on a pull-up and stays true until the next pull-down. getList, close and
     * showFialProgress all branch on it.
     */
    boolean isLoad = false;
    /**
     * total holds pageTotal from the last successful type 2 response, and onLoadmore stops once
     * PAGE passes it. It stays 0 until that first response, so a pull-up before then ends at once
     * with the no-data toast.
     */
    private int total;

    /**
     * Stores the bundle as the fragment arguments; nothing in this fragment reads them.
     */
    public static HomeNewFragment newIntence(Bundle bundle) {
        HomeNewFragment fragment = new HomeNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homenew;
    }

    @Override
    public void initViews() {
        nome_sousuo = findView(R.id.nome_sousuo);
        nome_banner = findView(R.id.nome_banner);
        nome_lay_jian = findView(R.id.nome_lay_jian);
        nome_lay_mavin = findView(R.id.nome_lay_mavin);
        nome_lay_pai = findView(R.id.nome_lay_pai);
        nome_lay_shop = findView(R.id.nome_lay_shop);
        nome_lay_xiu = findView(R.id.nome_lay_xiu);
        nome_lay_more = findView(R.id.nome_lay_more);
        // 拍卖
        nome_recycle = findView(R.id.nome_recycle);
        // With vertical scrolling off, the list does not scroll on its own and the enclosing
        // refresh layout carries the gesture; the two grids below use the same override.
        nome_recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A row click opens the auction detail, passing the id the adapter reports for that
        // position under ContantParmer.ID.
        paiAdapter = new PaiListAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, PaiDetailActivity.class);
                intent.putExtra(ContantParmer.ID, paiAdapter.getId(pos));
                startActivity(intent);
            }
        });
        nome_recycle.setAdapter(paiAdapter);
        nome_refresh = findView(R.id.nome_refresh);
        // The custom header and footer views serve the pull-down and pull-up gestures. The
        // listener routes pull-down to onfefresh, which resets to page 1, and pull-up to
        // onLoadmore, which asks for the next page.
        nome_refresh.setHeaderView(new PullDownView(activity));
        nome_refresh.setBottomView(new LoadMoreView(activity));
        nome_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        shop_one_title = findView(R.id.shop_one_title);
        shop_two_title = findView(R.id.shop_two_title);
        shop_recycle = findView(R.id.shop_recycle);
        // The first grid shows the type 1 products that getZhenData delivers, two per row.
        shop_recycle.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        shopAdapter = new ShopLeiAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID, shopAdapter.getDataId(pos));
                startActivity(intent);
            }
        });
        shop_recycle.setAdapter(shopAdapter);

        shop_two_recycle = findView(R.id.shop_two_recycle);
        // The second grid shows the type 2 products and is the only list that pages: getJiShiData
        // replaces it on page 1 and appends to it on later pages.
        shop_two_recycle.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        shoptwoAdapter = new ShopLeiAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID, shoptwoAdapter.getDataId(pos));
                startActivity(intent);
            }
        });
        shop_two_recycle.setAdapter(shoptwoAdapter);
        // The tiles, the search bar and both section titles share onClick, which picks the target
        // activity by view id.
        shop_one_title.setOnClickListener(this);
        shop_two_title.setOnClickListener(this);
        nome_sousuo.setOnClickListener(this);
        nome_lay_jian.setOnClickListener(this);
        nome_lay_more.setOnClickListener(this);
        nome_lay_mavin.setOnClickListener(this);
        nome_lay_pai.setOnClickListener(this);
        nome_lay_shop.setOnClickListener(this);
        nome_lay_xiu.setOnClickListener(this);
        // 根据屏幕的比例去设置banner图宽高
        ToolUtils.getViewHeight(activity, nome_banner, 1180, 500);

        // Runs when the views are ready; isLoad is still false here, so all four requests go out.
        getList();
    }

    /**
     * A pull-up reloads only the type 2 section, the one list that appends pages. A first load or
     * a pull-down requests the banner, the auction list (page PAGE, size 2) and both product
     * sections.
     */
    private void getList() {
        /*
        集市、banner、拍卖、真品
         */
        if (isLoad) {
            mPresenter.getJiShiData(getMap(2), getBean());
        } else {
            // 首页banner
            mPresenter.getHomeBanner();
            // 拍卖
            mPresenter.getPMrecommend(String.valueOf(PAGE), String.valueOf(2));
            // 真品专区
            mPresenter.getZhenData(getMap(1), getBean());
            // 集市专区
            mPresenter.getJiShiData(getMap(2), getBean());
        }


    }

    /**
     * Builds the paging body shared by both product requests: page PAGE, six items, sorted by
     * saleNum in descending order.
     */
    private Page getBean() {
        Page page = new Page();
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(6));
        page.setOrder("desc");
        page.setSort("saleNum");
        return page;
    }

    /**
     * Wraps the section number as the type value; for example, getMap(2) gives {type=2}.
     */
    private Map<String, String> getMap(int index) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(index));
        return map;
    }

    /**
     * Replaces the type 1 grid only on a success code with non-null data; any other response
     * leaves the grid as it was.
     */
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

    /**
     * Records pageTotal for onLoadmore, then replaces the grid on PAGE 1 and appends on later
     * pages. On a failure code after a pull-up, PAGE steps back: a failed page 3 returns PAGE to
     * 2, so the next pull-up asks for page 3 again.
     */
    @Override
    public void getJiShiData(BaseModel<ShopData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopData data = body.getData();
            if (null != data) {
                total = data.pageTotal;
                List<ShopList> list = data.list;
                if (PAGE == 1) {
                    shoptwoAdapter.setData(list);
                } else {
                    shoptwoAdapter.setMoreData(list);
                }
            }
        } else if (PAGE > 1) {
            PAGE--;
        }
    }

    /**
     * On success the auction list is replaced, never appended; getList requests it only during a
     * full load.
     */
    @Override
    public void getPMrecommend(BaseModel<PaiListData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PaiListData data = body.getData();
            if (null != data) {
                List<PaiList> list = data.list;
                paiAdapter.setData(list);
            }
        }

    }

    /**
     * PAGE advances before the check, so the comparison uses the page about to be requested.
     * Example: with total 3 and PAGE 3, PAGE becomes 4, which is past total, so the footer closes
     * and the no-data toast shows without any request. PAGE is left at 4 until a pull-down resets
     * it.
     */
    private void onLoadmore() {
        isLoad = true;
        PAGE++;
        if (PAGE > total) {
            close();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }

    }

    /**
     * A pull-down clears load-more mode and returns to page 1, so getList repeats all four
     * requests and the type 2 grid is replaced rather than appended.
     */
    private void onfefresh() {
        isLoad = false;
        PAGE = 1;
        getList();
    }

    /**
     * Ends whichever gesture is running, chosen by isLoad; in load-more mode both load-more finish
     * calls run. The null check covers calls made before initViews has found the layout.
     */
    private void close() {
        if (null != nome_refresh) {
            if (isLoad) {
                nome_refresh.finishLoadmore();
                nome_refresh.onFinishLoadMore();
            } else {
                nome_refresh.finishRefreshing();
            }

        }

    }

    @Override
    public void showFialProgress() {
        // The base failure handling runs first, then the paging adjustment, then the active
        // gesture is closed.
        super.showFialProgress();
        if (isLoad && PAGE > 1) {
            // The load-more page did not arrive, so the next pull-up asks for it again.
            PAGE--;
        }
        close();
    }

    @Override
    public void showSuccessProgress() {
        // On success only the gesture is closed; the data itself arrives through the section
        // callbacks.
        super.showSuccessProgress();
        close();
    }

    @Override
    public void getHomeBanner(BaseModel<List<BannerBean>> body) {
        // The banner list is passed on only for a success code; a failed response leaves the
        // carousel unchanged.
        if (ToolUtils.isSuccess(body.getCode())) {
            List<BannerBean> data = body.getData();
            setBanner(data);
        }
    }

    @Override
    public void onClick(View v) {
        // The search intent is the default, so an id not listed below still opens SearchActivity,
        // just without the INDEX extra. nome_lay_more and nome_lay_pai both open PaiActivity.
        Intent intent = new Intent(activity, SearchActivity.class);
        switch (v.getId()) {
            case R.id.nome_lay_jian:
                intent = new Intent(activity, AppraislDActivity.class);
                break;
            case R.id.nome_lay_more:
            case R.id.nome_lay_pai:
                intent = new Intent(activity, PaiActivity.class);
                break;
            case R.id.nome_lay_mavin:
                intent = new Intent(activity, MavinActivity.class);
                break;
            case R.id.nome_sousuo:
                intent = new Intent(activity, SearchActivity.class);
                intent.putExtra(ContantParmer.INDEX, 2);
                break;
            case R.id.nome_lay_shop:
                intent = new Intent(activity, ShopingActivity.class);
                break;
            case R.id.nome_lay_xiu:
                intent = new Intent(activity, H5ContentActivity.class);
                // H5ContentActivity reads the page address from the NAME extra.
                intent.putExtra(ContantParmer.NAME, "http://promo.example/");
                break;
            case R.id.shop_two_title:
                // The two section titles open ShopingLeiActivity with INDEX 2 or 1, matching the
                // type their grid was loaded with.
                intent = new Intent(activity, ShopingLeiActivity.class);
                intent.putExtra(ContantParmer.INDEX, 2);
                break;
            case R.id.shop_one_title:
                intent = new Intent(activity, ShopingLeiActivity.class);
                intent.putExtra(ContantParmer.INDEX, 1);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /*
    设置banner
     */
    private void setBanner(final List<BannerBean> mList) {
        // list collects image sources and beans the items behind them. Both skip null entries, so
        // index i in each refers to the same banner. An empty or absent list adds one placeholder
        // entry so the carousel still has a slide.
        ArrayList<String> list = new ArrayList<>();
        final List<BannerBean> beans = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                BannerBean dataInfo = mList.get(i);
                if (null != dataInfo) {
                    String photo = dataInfo.picture;
                    list.add(photo);
                    beans.add(dataInfo);
                }

            }


        } else {
            list.add("");
        }
        nome_banner.setImageLoader(new GlideImageLoader());// 加载网址图片
        nome_banner.setImages(list);
        nome_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        nome_banner.setIndicatorGravity(BannerConfig.CENTER);
        nome_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The placeholder slide has no item behind it, so clicking it does nothing.
                // position indexes the non-null banners, in the same order as the photo list.
                if (position >= 0 && position < beans.size()) {
                    // type picks the destination: 1 opens MessDetailActivity with INDEX 1, 2
                    // ShopDetailActivity, 3 PreviewActivity, 4 PaiDetailActivity and 5
                    // ShopBannerActivity. Any other non-empty value keeps the plain
                    // MessDetailActivity intent built first.
                    String type = beans.get(position).type;
                    if (!TextUtils.isEmpty(type)) {
                        Intent intent = new Intent(activity, MessDetailActivity.class);
                        /* 根据点击的位置处理跳转到每个item页面*/
                        switch (type) {
                            case "1":
                                intent = new Intent(activity, MessDetailActivity.class);
                                intent.putExtra(ContantParmer.INDEX, 1);
                                break;
                            case "2":
                                intent = new Intent(activity, ShopDetailActivity.class);
                                break;
                            case "3":
                                intent = new Intent(activity, PreviewActivity.class);
                                break;
                            case "5":
                                intent = new Intent(activity, ShopBannerActivity.class);
                                break;
                            case "4":
                                intent = new Intent(activity, PaiDetailActivity.class);
                                break;
                            default:
                                break;
                        }
                        // Every destination receives the item's goodsId, passed through
                        // ToolUtils.getString, as the ID extra.
                        intent.putExtra(ContantParmer.ID, ToolUtils.getString(beans.get(position).goodsId));
                        startActivity(intent);
                    }
                }
            }
        });

        //banner设置方法全部调用完毕时最后调用
        nome_banner.start();
    }

    @Override
    public void initData() {
    }
}
