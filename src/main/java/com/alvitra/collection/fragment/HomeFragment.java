/*
 * Runs the home screen: a horizontal category tab strip, a banner carousel, shortcut entries and a
 * note list inside a pull-to-refresh layout. Requests go out through mPresenter, and results come
 * back through getBanner, gethometypelist and gethomeNotelist. The inherited PAGE and SIZE,
 * together with pageTotal, fefreshType and isLoadMore, carry paging state between these calls. A
 * load-more raises PAGE before it asks, and undoLoadMore lowers it again on failure. close ends
 * the refresh or load-more animation, whichever fefreshType says is running, and the chosen tab
 * name in noteName filters the list through getNoteMap.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.activity.BannerContentActivity;
import com.alvitra.collection.activity.ChoseTypeActivity;
import com.alvitra.collection.activity.H5ContentActivity;
import com.alvitra.collection.activity.LoginActivity;
import com.alvitra.collection.activity.MavinMenActivity;
import com.alvitra.collection.activity.SearchActivity;
import com.alvitra.collection.activity.TieDetailActivity;
import com.alvitra.collection.adapter.HomeAdapter;
import com.alvitra.collection.adapter.HometabAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.NoteItemBean;
import com.alvitra.collection.bean.NoteListBean;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.body.Page;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends MVPFragment implements View.OnClickListener{

    private RecyclerView recycle,data_recycle;
    private HometabAdapter adapter;
    private HomeAdapter homeAdapter;
    private LinearLayout home_sousuo, home_order, home_jsjd, home_zjsm, home_xxsj;
    private TwinklingRefreshLayout home_refresh;
    /**
     * Stays empty until a tab is tapped. While empty, note requests carry itype 2; otherwise they
     * carry the tab name as keywords and itype 3.
     */
    private String noteName = "";
    /**
     * Each flag is set true once its list loads, so getList skips that request on later pulls. It
     * is reset to false on a failed response, so the next pull retries it.
     */
    private boolean isBanner = false, isType = false;
    private Banner home_banner;
    private ImageView home_icon;
    /**
     * Taken from the last successful note response and compared with PAGE in onLoadmore. It is 0
     * until the first response arrives.
     */
    private int pageTotal;
    /**
     * Wraps the given bundle as the fragment's arguments.
     */
    public static HomeFragment newIntence(Bundle bundle){
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        home_sousuo = (LinearLayout) findView(R.id.home_sousuo);
        home_icon = (ImageView) findView(R.id.home_icon);
        home_refresh = (TwinklingRefreshLayout) findView(R.id.home_refresh);
        recycle = (RecyclerView) findView(R.id.homde_recycle);
        data_recycle = (RecyclerView) findView(R.id.homde_data_recycle);
        home_banner = (Banner) findView(R.id.home_banner);
        home_order = (LinearLayout) findView(R.id.home_order);
        home_jsjd = (LinearLayout) findView(R.id.home_jsjd);
        home_zjsm = (LinearLayout) findView(R.id.home_zjsm);
        home_xxsj = (LinearLayout) findView(R.id.home_xxsj);
        home_jsjd.setOnClickListener(this);
        home_zjsm.setOnClickListener(this);
        home_xxsj.setOnClickListener(this);
        home_sousuo.setOnClickListener(this);
        recycle.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
         adapter = new HometabAdapter(activity, new IItemClickListener() {
             @Override
             public void onItemClickLiastener(View v, int pos) {
                 //banner and entries only on the first tab
                 if(pos == 0){
                     home_order.setVisibility(View.VISIBLE);
                     home_banner.setVisibility(View.VISIBLE);
                 }else{
                     home_order.setVisibility(View.GONE);
                     home_banner.setVisibility(View.GONE);
                 }

                 // A tab switch restarts at page 1, so gethomeNotelist replaces the list instead
                 // of appending to it.
                 noteName = adapter.getItemName(pos);
                 PAGE = 1;
                 home_icon.setVisibility(View.GONE);
                 mPresenter.gethomeNotelist(getNoteMap(),getPage());
             }
         });
        recycle.setAdapter(adapter);

        //数据
        data_recycle.setLayoutManager(new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        homeAdapter = new HomeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, TieDetailActivity.class);
                // Opens the detail screen for the tapped row's id.
                intent.putExtra(ContantParmer.ID,homeAdapter.getDataId(pos));
                startActivity(intent);
            }
        });
        data_recycle.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));
        data_recycle.setAdapter(homeAdapter);
        home_refresh.setHeaderView(new PullDownView(activity));
        home_refresh.setBottomView(new LoadMoreView(activity));
        home_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        // First load: the banner and categories if not yet loaded, plus page 1 of the notes.
        getList();
    }

    /**
     * Builds the paging body from the current PAGE and SIZE, newest publishTime first. For
     * example, PAGE 3 gives pageNum "3".
     */
    private Page getPage() {
        Page page = new Page();
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        page.setSort("publishTime");
        page.setOrder("desc");
        return page;
    }

    /**
     * PAGE is raised before the check. With pageTotal 3 and PAGE 3, PAGE becomes 4, no request is
     * sent, the footer closes and a no-data toast appears.
     */
    private void onLoadmore() {
        // Marks load-more so close calls finishLoadmore rather than finishRefreshing.
        fefreshType = 2;
        PAGE +=1;
        if(PAGE > pageTotal){
            close();
            ToastUtils.showNoData(activity);
        }else{
            isLoadMore = true;
            mPresenter.gethomeNotelist(getNoteMap(),getPage());
        }
    }

    /**
     * Rolls back the increment only when a load-more request was in flight and PAGE is above 1. A
     * failed request for page 4 puts PAGE back to 3, so the next load-more asks for page 4 again.
     * The flag is cleared either way.
     */
    private void undoLoadMore() {
        if (isLoadMore && PAGE > 1)
            PAGE -= 1;
        isLoadMore = false;
    }
    /**
     * A pull-down resets to page 1 and goes through getList, which also retries the banner or
     * categories if they failed before.
     */
    private void onfefresh() {
        fefreshType = 1;
        PAGE = 1;
        getList();
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        undoLoadMore();
        close();
    }

    /**
     * The null check covers calls made before initViews has bound the refresh layout.
     */
    public void close(){
        if(null != home_refresh){
            if(fefreshType == 1){
                home_refresh.finishRefreshing();
            }else{
                home_refresh.finishLoadmore();
            }
        }
    }
    @Override
    public void showSuccessProgress() {
        // Success only stops the animation; the data is applied in the result callbacks.
        super.showSuccessProgress();
        close();
    }
    /**
     * 1 means pull-down refresh, 2 means load-more.
     */
    int fefreshType = 1;
    private boolean isLoadMore = false;

    @Override
    public void initData() {

    }

    //获取列表
    private void getList() {
        // Only the note list is always requested; the banner and categories load once and are then
        // kept.
        if (!isBanner)
            mPresenter.getBannerList();//获取banner
        if (!isType)
            mPresenter.gethometypelist(false);//获取类别
        mPresenter.gethomeNotelist(getNoteMap(),getPage());//发现列表
    }

    private Map<String, String> getNoteMap() {
        // Starts from the inherited getMap and adds the tab filter and itype.
        Map<String, String> map = getMap();
        if(!TextUtils.isEmpty(noteName)){
            map.put("keywords",noteName);
            map.put("itype",String.valueOf(3));
        }else{
            map.put("itype",String.valueOf(2));
        }
        return map;
    }

    @Override
    public void getBanner(BaseModel<List<BannerBean>> body) {
        // Any failed code leaves isBanner false and shows the server message instead of updating
        // the carousel.
        if (ToolUtils.isSuccess(body.getCode())) {
            isBanner = true;
            List<BannerBean> data = body.getData();
            setBanner(data);
        } else {
            isBanner = false;
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    private void setBanner(List<BannerBean> mList) {
        // Builds the image list and beans in step and skips null entries, so a carousel position
        // is the same index in beans. When ToolUtils.isList rejects mList, one placeholder entry
        // is shown and beans stays empty.
        ArrayList<String> list = new ArrayList<>();
        final List<BannerBean> beans = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                BannerBean dataInfo = mList.get(i);
                if (null != dataInfo) {
                    String photo = dataInfo.photo;
                    list.add(photo);
                    beans.add(dataInfo);
                }
            }
        } else {
            list.add("");
        }
        home_banner.setImageLoader(new GlideImageLoader());
        home_banner.setImages(list);
        home_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        home_banner.setIndicatorGravity(BannerConfig.CENTER);
        home_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //the placeholder image has no banner behind it
                // position indexes the non-null banners, in the same order as the photo list.
                if (position < 0 || position >= beans.size()) {
                    return;
                }
                BannerBean bannerBean = beans.get(position);
                // Selects the action: 1 opens the detail screen with targetId, 2 opens the web
                // page at url, 3 opens banner content by the banner's own id, and 4 and 5 only
                // show a toast. Other values do nothing.
                String itype = bannerBean.itype;
                if(!TextUtils.isEmpty(itype)){
                    if(itype.equals("1")){//详情
                        Intent intent = new Intent(activity, TieDetailActivity.class);
                        intent.putExtra(ContantParmer.ID,bannerBean.targetId);
                        startActivity(intent);
                    }else if(itype.equals("2")){//URL
                        if(!TextUtils.isEmpty(bannerBean.url)){
                            Intent intent = new Intent(activity, H5ContentActivity.class);
                            intent.putExtra(ContantParmer.NAME,bannerBean.url);
                            startActivity(intent);
                        }
                    }else if(itype.equals("3")){//banner内容
                        if(!TextUtils.isEmpty(bannerBean.id)){
                            Intent intent = new Intent(activity, BannerContentActivity.class);
                            intent.putExtra(ContantParmer.ID,bannerBean.id);
                            startActivity(intent);
                        }
                    }else if(itype.equals("4")){//拍卖活动

                        ToastUtils.showLong(activity,"4拍卖活动");
                    }else if(itype.equals("5")){//商品
                        ToastUtils.showLong(activity,"5商品");
                    }

                }
            }
        });
        home_banner.start();
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            isType = true;
            // Null data becomes an empty list, so the fixed first tab is still added. Inserting at
            // index 0 makes it tab position 0, the one the tab click treats as showing the banner
            // and entries.
            List<RelicBean> data = body.getData() != null ? body.getData() : new ArrayList<RelicBean>();
            data.add(0,new RelicBean("发现",true));
            adapter.setData(data);
        }else{
            isType = false;
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    @Override
    public void gethomeNotelist(BaseModel<NoteListBean> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            // Clearing the flag on success keeps a later failure from rolling back a page that did
            // load.
            isLoadMore = false;
            NoteListBean data = body.getData();
            if(null != data){
                pageTotal = data.pageTotal;
                List<NoteItemBean> list = data.getList();
                // Page 1 replaces the list and shows home_icon when it comes back empty. Later
                // pages append and hide it.
                if(PAGE == 1){
                    if(ToolUtils.isList(list)){
                        home_icon.setVisibility(View.GONE);
                    }else{
                        home_icon.setVisibility(View.VISIBLE);
                    }
                    homeAdapter.setData(list);
                }else{
                    homeAdapter.setMoreData(list);
                    home_icon.setVisibility(View.GONE);
                }
            }else{
                // Null data on page 1 shows home_icon; on later pages the current list stays as it
                // is.
                if(PAGE == 1)
                    home_icon.setVisibility(View.VISIBLE);
            }
        }else{
            // A failed code rolls back a pending load-more the same way a transport failure does.
            undoLoadMore();
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // ChoseTypeActivity is the default target: home_jsjd sends type 1 and home_xxsj sends type
        // 3. Search and home_zjsm replace it with their own screens.
        Intent intent = new Intent(activity, ChoseTypeActivity.class);
        switch (v.getId()){
            case R.id.home_sousuo://搜索
                intent = new Intent(activity, SearchActivity.class);
                break;
            case R.id.home_jsjd:
                intent.putExtra(ContantParmer.JIANDING_TYPE, 1);
                break;
            case R.id.home_xxsj:
                intent.putExtra(ContantParmer.JIANDING_TYPE, 3);
                break;
            case R.id.home_zjsm:
                intent = new Intent(activity,MavinMenActivity.class);
                break;
        }
        //search is open to everyone, the rest needs a login
        if(v.getId() == R.id.home_sousuo){
            startActivity(intent);
        }else
            if (!TextUtils.isEmpty(Contexts.getSessionId())){
                startActivity(intent);
            }else{
                PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        startActivityForResult(new Intent(activity,LoginActivity.class),1);
                    }
                });
            }
    }
}
