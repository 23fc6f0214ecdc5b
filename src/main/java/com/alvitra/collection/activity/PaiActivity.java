/*
 * The auction home screen: a banner, a horizontal category strip, two shortcut entries whose icons
 * come from the server, and a paged recommended list under a pull-to-refresh layout. getList
 * requests the banner and the shortcut icons only until each has loaded once, and always requests
 * the current recommended page using the inherited PAGE and SIZE. Refresh resets PAGE to 1,
 * load-more increments it, and the result callback either replaces or appends list data depending
 * on PAGE. fefreshType records which gesture started the request, so close() stops the matching
 * animation when the base class reports success or failure.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.adapter.PaiListAdapter;
import com.alvitra.collection.adapter.PaiTypeAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiBanner;
import com.alvitra.collection.bean.PaiList;
import com.alvitra.collection.bean.PaiListData;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class PaiActivity extends MVPActivity implements View.OnClickListener {
    private ImageView pai_back;
    private ImageView pai_mess;
    private LinearLayout pai_sousuo;
    private Banner pai_banner;
    private RecyclerView pai_type;
    private LinearLayout pai_lay_xian;
    private ImageView pai_lay_xian_icon;
    private LinearLayout pai_lay_zhen;
    private ImageView pai_lay_zhen_icon;
    private TwinklingRefreshLayout pai_refresh;
    private RecyclerView pai_recycle;
    private PaiListAdapter paiAdapter;
    private PaiTypeAdapter paiTypeAdapter;
    /**
     * Opens the auction detail for a list row, passing the id the adapter holds at that position.
     */
    private IItemClickListener iItemClickListener=new IItemClickListener() {
        @Override
        public void onItemClickLiastener(View v, int pos)
        {
            Intent intent=new Intent(activity,PaiDetailActivity.class);
            intent.putExtra(ContantParmer.ID,paiAdapter.getId(pos));
            startActivity(intent);
        }
    };
    private String limetphoto;
    private boolean isBanner;
    private boolean isPhoto;
    /**
     * 1 means a pull-down refresh and 2 means load-more; close() reads it to pick which animation
     * to finish.
     */
    int fefreshType = 1;//默认下拉刷新
    /**
     * Total page count from the last successful recommended response; onLoadmore stops once PAGE
     * passes it.
     */
    private int pages;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_pai;
    }
    @Override
    protected void initView()
    {
        pai_back=(ImageView) findViewById(R.id.pai_back);
        pai_mess=(ImageView)findViewById(R.id.pai_mess);
        pai_sousuo=(LinearLayout)findViewById(R.id.pai_sousuo);
        pai_banner=(Banner)findViewById(R.id.pai_banner);
        pai_type=(RecyclerView)findViewById(R.id.pai_type);
        pai_type.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        // Tapping a category opens the filtered auction list, passing that category's name.
        paiTypeAdapter=new PaiTypeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos)
            {
                Intent intent=new Intent(activity,PaiListActivity.class);
                intent.putExtra(ContantParmer.NAME,paiTypeAdapter.getDataName(pos));
                startActivity(intent);
            }
        });
        pai_type.setAdapter(paiTypeAdapter);
        pai_lay_xian=(LinearLayout)findViewById(R.id.pai_lay_xian);
        pai_lay_xian_icon=(ImageView)findViewById(R.id.pai_lay_xian_icon);
        pai_lay_zhen=(LinearLayout)findViewById(R.id.pai_lay_zhen);
        pai_lay_zhen_icon=(ImageView)findViewById(R.id.pai_lay_zhen_icon);
        pai_refresh=(TwinklingRefreshLayout)findViewById(R.id.pai_refresh);
        pai_refresh.setHeaderView(new PullDownView(activity));
        pai_refresh.setBottomView(new LoadMoreView(activity));
        pai_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        pai_recycle=(RecyclerView)findViewById(R.id.pai_recycle);
        // The list reports it cannot scroll vertically, so scroll gestures go to the surrounding
        // refresh layout.
        pai_recycle.setLayoutManager(new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        paiAdapter = new PaiListAdapter(activity,iItemClickListener);
        pai_recycle.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));
        pai_recycle.setAdapter(paiAdapter);
        pai_back.setOnClickListener(this);
        pai_sousuo.setOnClickListener(this);
        pai_lay_xian.setOnClickListener(this);
        pai_lay_zhen.setOnClickListener(this);
        pai_mess.setOnClickListener(this);
        ToolUtils.getViewHeight(activity,pai_banner,1180,500);
        // Categories come from the shared cache when present; otherwise they are fetched and
        // cached in gethometypelist.
        setTypeData();
        getList();
    }
    private void getList() {
        // The flags turn true only after a non-empty response, so a failed or empty banner or icon
        // load is retried on the next refresh or load-more.
        if (!isBanner) {
            mPresenter.getPMBanner();
        }
        if (!isPhoto) {
            mPresenter.getHomePhoto();
        }
        mPresenter.getPMrecommend(String.valueOf(PAGE),String.valueOf(SIZE));
    }
    @Override
    public void getHomePhoto(BaseModel<List<BannerBean>> body)
    {
        if (ToolUtils.isSuccess(body.getCode())){
            List<BannerBean> data = body.getData();
            // isPhoto is set only for a non-empty list. Entries of type "17" set the first
            // shortcut icon, "18" sets the second, and any other type is ignored.
            if (ToolUtils.isList(data)) {
                isPhoto = true;
                for (int i=0;i<data.size();i++) {
                    String url = data.get(i).url;
                    String type = data.get(i).type;
                    if (ToolUtils.getString(type).equals("17")){
                        GlideUtils.loadImage(activity,url,pai_lay_xian_icon);
                    }else if (ToolUtils.getString(type).equals("18")){
                        GlideUtils.loadImage(activity,url,pai_lay_zhen_icon);
                    }
                }
            }
        }
    }

    @Override
    public void getPMBanner(BaseModel<PaiBanner> body)
    {
        if (ToolUtils.isSuccess(body.getCode())){
            PaiBanner data = body.getData();
            if (null != data) {
                limetphoto = data.photo;
                setBanner(data.list);
            }
        }
    }

    @Override
    public void getPMrecommend(BaseModel<PaiListData> body)
    {
        if (ToolUtils.isSuccess(body.getCode())){
            PaiListData data = body.getData();
            // A null payload leaves both the list and PAGE unchanged.
            if (null == data) return;
            pages = data.pageTotal;
            List<PaiList> list = data.list;
            // Page 1 replaces the adapter's rows and later pages append to them.
            if (PAGE == 1) {
                paiAdapter.setData(list);
            }else {
                paiAdapter.setMoreData(list);
            }
        }else if (PAGE > 1){
            PAGE--;
        }
    }
    public void setTypeData(){
        List<RelicBean> typeList = Contexts.getTypeList();
        if (ToolUtils.isList(typeList)){
            paiTypeAdapter.setData(typeList);
        }else {
            mPresenter.gethometypelist(false);
        }
    }
    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body)
    {
        if (ToolUtils.isSuccess(body.getCode())){
            List<RelicBean> data = body.getData();
            // The fetched list is shown and stored in Contexts, so later visits skip the request.
            paiTypeAdapter.setData(data);
            Contexts.setTypeList(data);
        }
    }

    /**
     * For example, with pages = 3 and PAGE = 3, load-more makes PAGE 4. That exceeds pages, so the
     * animation stops and a no-data toast appears without a request. PAGE is not stepped back
     * here; only a refresh resets it.
     */
    private void onLoadmore() {
        fefreshType = 2;
        PAGE++;
        if (PAGE > pages) {
            close();
            ToastUtils.showNoData(activity);
        } else {
            getList();
        }
    }

    private void onfefresh() {
        fefreshType = 1;
        PAGE = 1;
        getList();
    }

    /**
     * Both the failure hook and the success hook end the refresh or load-more animation, so the
     * layout never stays spinning after a response.
     */
    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    /**
     * The null check keeps close() from acting before pai_refresh is bound. Any fefreshType other
     * than 1 ends the load-more animation.
     */
    public void close() {
        if (pai_refresh != null) {
            if (fefreshType == 1) {
                pai_refresh.finishRefreshing();
            } else {
                pai_refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }
    /**
     * Builds matching photo and bean lists, skipping null entries so each banner position lines up
     * with its bean. An empty or null input yields a single empty-string slide with no bean, and
     * isBanner stays false so the banner is requested again later.
     */
    private void setBanner( final List<BannerBean> mList) {
        ArrayList<String> list=new ArrayList<>();
        final List<BannerBean> beans=new ArrayList<>();
        if (ToolUtils.isList(mList)){
            isBanner =true;
            for (int i=0;i<mList.size();i++){
                BannerBean dataInfo = mList.get(i);
                if (dataInfo!=null){
                    String photo = dataInfo.photo;
                    list.add(photo);
                    beans.add(dataInfo);
                }
            }
        }else {
            list.add("");
        }
        // The loader, images, style and click listener are set again on every call before start(),
        // so each successful banner load replaces the previous slides.
        pai_banner.setImageLoader(new GlideImageLoader());
        pai_banner.setImages(list);
        pai_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        pai_banner.setIndicatorGravity(BannerConfig.CENTER);//指示器显示在中央
        pai_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the non-null banners, in the same order as the photo list.
                // Clicks are handled only when real data exists, so the placeholder slide does
                // nothing. itype "4" opens the auction detail and "6" opens the preview, both with
                // targetId; other values are ignored.
                if (position >= 0 && position < beans.size()){
                    String itype = beans.get(position).itype;
                    if (!TextUtils.isEmpty(itype)){
                        if (itype.equals("4")){
                            Intent intent=new Intent(activity,PaiDetailActivity.class);
                            intent.putExtra(ContantParmer.ID,beans.get(position).targetId);
                            startActivity(intent);
                        }else if (itype.equals("6")){
                            Intent intent=new Intent(activity, PreviewActivity.class);
                            intent.putExtra(ContantParmer.ID,beans.get(position).targetId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        pai_banner.start();
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.pai_back:
                finish();
                break;
            case R.id.pai_sousuo:
                Intent sou=new Intent(activity,SearchActivity.class);
                // The search screen is opened with INDEX 3.
                sou.putExtra(ContantParmer.INDEX,3);
                startActivity(sou);
                break;
            case R.id.pai_mess:
                // The messages screen is opened through isLogin rather than directly.
                isLogin(new Intent(activity, MessActivity.class));
                break;
            case R.id.pai_lay_xian:
                Intent xian=new Intent(activity,TimeLimetDActivity.class);
                startActivity(xian);
                break;
            case R.id.pai_lay_zhen:
                startActivity(new Intent(activity,PaiListActivity.class));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any timers the list adapter runs once the screen is destroyed.
        if (paiAdapter != null) {
            paiAdapter.cancelAllTimers();
        }
    }
}
