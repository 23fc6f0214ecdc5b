/*
 * Shows one shop collection: a header image and title taken from its gather info, above a
 * two-column grid of products grouped under section title rows. initView reads the shop id from
 * the intent, then requests data through the presenter. The getShopMap callback fills the header
 * and flattens the sections into mList, and setLay makes title rows span the full width. Pull-down
 * refresh repeats the request, and both progress callbacks end the refresh animation. The share
 * payload is built from the id when the screen starts, and the shop name is added to it once the
 * data arrives.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.adapter.ShopBannerAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.bean.Shop;
import com.alvitra.collection.bean.ShopMapData;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class ShopBannerActivity extends MVPActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopbanner;
    }

    /**
     * Shop identifier from the ContantParmer.ID extra; when it is empty, no request is ever sent.
     */
    private String id;
    private RecyclerView recycle;
    private ShopBannerAdapter adapter;
    private TwinklingRefreshLayout refresh;
    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商品");
        setRightShareIcon(R.mipmap.fenxiang1);
        icon = (ImageView) findViewById(R.id.shopbanner_topicon);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.shopbanner_refresh);
        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        // Load-more is switched off because one response carries the whole collection; only
        // pull-down refresh is active.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
        recycle = (RecyclerView) findViewById(R.id.shopbanner_recycle);
        // Positions are indexes into the flattened list, title rows included, so the adapter
        // resolves the product id for the detail screen.
        adapter = new ShopBannerAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent=new Intent(activity, ShopDetailActivity.class);
                intent.putExtra(ContantParmer.ID,adapter.getDataId(pos));
                startActivity(intent);
            }
        });
        // Two columns, with vertical scrolling disabled in the manager, so the list does not
        // scroll by itself.
        layout = new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycle.setLayoutManager(layout);
        recycle.setAdapter(adapter);
        // The id must be read here, before onfefresh and setShare, because both of them use it.
        id=getIntent().getStringExtra(ContantParmer.ID);
        ToolUtils.getViewHeight(activity,icon,1180,500);
        onfefresh();
        setShare();
        initWB();
    }

    private ImageView icon;

    private GridLayoutManager layout;

    private Share share;
    /**
     * The URL is fixed from the id now, while the share text (setContant) is filled in later by
     * getShopMap once the shop name is known.
     */
    private void setShare() {
        share=new Share();
        share.setTitle("示例商店");
        share.setUrl("http://m.shop.example/shop/hodgepodge/"+id);
        share.setPic(R.mipmap.share);
    }

    @Override
    protected void clickShareIcon() {
        // The popup is anchored on the header image; choices 1 and 2 both call shareWX and differ
        // only in the share type, and any choice outside 1 to 5 does nothing.
        PopUtils.newIntence().showSHare(activity, icon, new IChoseIndex() {
            @Override
            public void onIndex(int pos) {
                switch (pos) {
                    case 1:
                        share.setType(1);
                        ShareUtil.shareWX(activity,share);
                        break;
                    case 2:
                        share.setType(2);
                        ShareUtil.shareWX(activity,share);
                        break;
                    case 3:
                        ShareUtil.shareQzone(activity,share);
                        break;
                    case 4:
                        ShareUtil.shareQQ(activity,share);
                        break;
                    case 5:
                        ShareUtil.shareWB(activity,shareHandler,share);
                        break;
                }
            }
        });
    }

    @Override
    protected void clickIcon() {
        
    }

    private void onfefresh() {
        if (!TextUtils.isEmpty(id))
        mPresenter.getShopMap(id);
    }


    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    /**
     * Both the success and the failure callbacks come here, so the pull-down indicator stops
     * however the request ends; refresh is null-checked in case a callback runs before initView.
     */
    private void close() {
        if(refresh!=null)
            refresh.finishRefreshing();
    }
    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }
    
    private List<Shop> mList = new ArrayList<>();
    @Override
    public void getShopMap(BaseModel<ShopMapData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopMapData data= body.getData();
            if (data!=null){
                ShopMapData.GatherInfo gather=data.gather;
                if (gather!=null){
                    String name=gather.name;
                    share.setContant(name);
                    setTopTitle(ToolUtils.getString(name));
                    GlideUtils.loadImage(activity,gather.photo,icon);
                }
                List<ShopMapData.ShopMap> list=data.list;
                showData(list);
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Each section with products contributes a synthetic Shop title row followed by its products,
     * and sections without products are dropped. For example, sections A(2), B(0) and C(1) give
     * [titleA, a1, a2, titleC, c1]. A null or empty list returns early, so the adapter keeps its
     * previous rows.
     */
    private void showData(List<ShopMapData.ShopMap> list) {
        if (ToolUtils.isList(list)){
            mList.clear();
            for (int i=0;i<list.size();i++){
                ShopMapData.ShopMap shopMap=list.get(i);
                List<Shop> productList=shopMap.productList;
                if (ToolUtils.isList(productList)){
                    Shop shop=new Shop();
                    shop.setTitleName(shopMap.titleName);
                    shop.setTitle(true);
                    mList.add(shop);
                    mList.addAll(productList);
                }
            }
             if (ToolUtils.isList(mList)){
                 setLay();
                 Log.d("111111",mList.toString());
                 adapter.setData(mList);
             } else {
                 adapter.setData(mList);
             }
        }
    }

    public void setLay() {
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This reads mList live, so the lookup stays valid after later refreshes. With
                // [titleA, a1, a2, titleC, c1], rows 0 and 3 fill a whole line, while a1 and a2
                // share one line.
                return mList.get(position).isTitle ? 2 : 1;
            }
        });
    }
}
