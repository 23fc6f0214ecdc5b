/*
 * Shows a category tab strip, a banner carousel and a paged list of notes inside a pull-to-refresh
 * and load-more layout. initView wires the views and calls getList, which asks the presenter for
 * the first note page and also for banners and categories until each has once succeeded. The
 * presenter's answers arrive in getBanner, gethometypelist and gethomeNotelist, which fill the
 * adapters. noteName comes from the launch intent and is replaced by tab taps; it picks the query
 * kind and hides or shows the banner and order area. fefreshType records whether the last request
 * was a refresh or a load-more, so close() ends the matching animation when the base class reports
 * success or failure.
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

public class AppraislActivity extends MVPActivity implements View.OnClickListener {
    private android.widget.LinearLayout home_sousuo;
    private TwinklingRefreshLayout home_refresh;
    private RecyclerView recycle,data_recycle;
    private LinearLayout home_order;
    private Banner home_banner;
    private HometabAdapter adapter;
    private HomeAdapter homeAdapter;
    private ImageView home_icon;
    /**
     * Empty or null means the first tab with no keyword; otherwise it is sent as the search
     * keyword and matched against tab names to pick the selected tab.
     */
    private String noteName = "";//热键
    private android.widget.LinearLayout home_jsjd;
    private android.widget.LinearLayout home_zjsm;
    private android.widget.LinearLayout home_xxsj;
    /**
     * Set true after a successful banner response so later refreshes skip that request; a failed
     * response resets it so the next refresh retries. isType follows the same rule for the
     * category list.
     */
    private boolean isBanner = false;
    private boolean isType = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the extra is absent, and every later check uses
        // TextUtils.isEmpty, which treats null as empty.
        noteName = getIntent().getStringExtra(ContantParmer.NAME);

        this.home_sousuo = (LinearLayout) findViewById(R.id.home_sousuo);
        this.home_icon = (ImageView) findViewById(R.id.home_icon);
        this.home_refresh = (TwinklingRefreshLayout) findViewById(R.id.home_refresh);
        this.recycle = (RecyclerView) findViewById(R.id.homde_recycle);
        this.data_recycle = (RecyclerView) findViewById(R.id.homde_data_recycle);
        this.home_banner = (Banner) findViewById(R.id.home_banner);
        this.home_order = (LinearLayout) findViewById(R.id.home_order);
        this.home_jsjd = (LinearLayout) findViewById(R.id.home_jsjd);
        this.home_zjsm = (LinearLayout) findViewById(R.id.home_zjsm);
        this.home_xxsj = (LinearLayout) findViewById(R.id.home_xxsj);
        findViewById(R.id.home_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home_jsjd.setOnClickListener(this);
        home_zjsm.setOnClickListener(this);
        home_xxsj.setOnClickListener(this);
        home_sousuo.setOnClickListener(this);

        recycle.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HometabAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                // Position 0 is the "发现" entry that gethometypelist prepends, the only tab that
                // shows the banner and order area.
                if (pos == 0) {
                    home_order.setVisibility(View.VISIBLE);
                    home_banner.setVisibility(View.VISIBLE);
                } else {
                    home_order.setVisibility(View.GONE);
                    home_banner.setVisibility(View.GONE);
                }

                noteName = adapter.getItemName(pos);
                // Resetting to page 1 makes gethomeNotelist replace the list instead of appending
                // to it.
                PAGE=1;
                // The empty-list icon stays hidden until the new response decides whether it is
                // needed.
                home_icon.setVisibility(View.GONE);
                mPresenter.gethomeNotelist(getNoteMap(),getPage());
            }
        });
        recycle.setAdapter(adapter);

        // Vertical scrolling is turned off on this list's layout manager, so the list does not
        // scroll on its own.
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
                // getDataId returns the id of the row at pos, which is passed to the detail
                // screen.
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

        // Same visibility rule as the tab click: a keyword from the intent hides the banner and
        // order area.
        if (!TextUtils.isEmpty(noteName)) {
            home_order.setVisibility(View.GONE);
            home_banner.setVisibility(View.GONE);
        } else {
            home_order.setVisibility(View.VISIBLE);
            home_banner.setVisibility(View.VISIBLE);
        }
        ToolUtils.getViewHeight(activity,home_banner,1180,500);
        getList();
    }

    /**
     * Built fresh on each call, so it carries whatever PAGE holds at that moment, sorted by
     * publishTime newest first.
     */
    private Page getPage(){
        Page page = new Page();
        page.setPageNum(String.valueOf(PAGE));
        page.setPageSize(String.valueOf(SIZE));
        page.setSort("publishTime");
        page.setOrder("desc");
        return page;
    }

   /**
    * 1 means pull-down refresh and 2 means load-more; close() reads it to decide which animation
    * to stop.
    */
   int fefreshType = 1;
    private void onLoadmore(){
        fefreshType=2;
        // PAGE is raised before the check. With pageTotal 3 and PAGE 3, a load-more makes PAGE 4,
        // which is above 3, so loading stops with a no-data toast and no request is sent. Only a
        // refresh or a tab tap sets PAGE back to 1.
        PAGE++;
        if (PAGE > pageTotal) {
            close();
            ToastUtils.showNoData(activity);
        } else {
            mPresenter.gethomeNotelist(getNoteMap(),getPage());
        }
    }

    /**
     * Refresh restarts at page 1; through getList it re-requests banners and categories only if
     * they have not yet succeeded.
     */
    private void onfefresh(){
        fefreshType=1;
        PAGE=1;
        getList();
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    /**
     * Returns early if the refresh layout has not been bound yet.
     */
    public void close(){
        if (home_refresh==null){
            return;
        }

        if (fefreshType==1){
            home_refresh.finishRefreshing();
        }else {
            home_refresh.finishLoadmore();
        }
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();

    }

    private void getList() {
        if (!isBanner){
            mPresenter.getBannerList();
        }
        if (!isType){
            mPresenter.gethometypelist(false);
        }

        mPresenter.gethomeNotelist(getNoteMap(), getPage());
    }

    /**
     * Starts from the base parameter map. With noteName "X" it adds keywords "X" and itype "3";
     * with an empty name it adds only itype "2".
     */
    private Map<String, String> getNoteMap() {
        Map<String, String> map = getMapParameter();
        if (!TextUtils.isEmpty(noteName)) {
            map.put("keywords", noteName);
            map.put("itype", String.valueOf(3));
        } else {
            map.put("itype", String.valueOf(2));
        }
        return map;
    }
    @Override
    public void getBanner(BaseModel<List<BannerBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            isBanner=true;
            List<BannerBean> data = body.getData();
            setBanner(data);
        } else {
            isBanner=false;
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Null entries are skipped in both lists together, so a banner position indexes the same bean
     * in beans as its photo in list. A null or empty input adds one empty entry so the banner
     * still has a page, while beans stays empty and the bounds check below ignores clicks on it.
     */
    private void setBanner(List<BannerBean> mList) {
        ArrayList<String> list = new ArrayList<>();
        final List<BannerBean> beans = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                BannerBean dataInfo = mList.get(i);
                if (dataInfo != null) {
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
                // position indexes the non-null banners, in the same order as the photo list.
                if (position < 0 || position >= beans.size()) {
                    return;
                }
                BannerBean bannerBean = beans.get(position);
                // Type "1" opens the post detail with targetId, "2" opens the web page when url is
                // non-empty, and "3" opens the message detail when targetId is non-empty. Types
                // "4" and "5" only show a toast, and any other value does nothing.
                String itype = bannerBean.itype;//跳转页面类型 1帖子 2标识地址 3消息 4拍卖活动 5商品
                if (!TextUtils.isEmpty(itype)) {
                    if (itype.equals("1")) {
                        Intent intent = new Intent(activity, TieDetailActivity.class);
                        intent.putExtra(ContantParmer.ID, bannerBean.targetId);
                        startActivity(intent);
                    } else if (itype.equals("2")) {
                        if (!TextUtils.isEmpty(bannerBean.url)) {
                            Intent intent = new Intent(activity, H5ContentActivity.class);
                            intent.putExtra(ContantParmer.NAME, bannerBean.url);
                            startActivity(intent);
                        }
                    } else if (itype.equals("3")) {
                        if (!TextUtils.isEmpty(bannerBean.targetId)) {
                            Intent intent = new Intent(activity, MessDetailActivity.class);
                            intent.putExtra(ContantParmer.INDEX, 1);
                            intent.putExtra(ContantParmer.ID, bannerBean.targetId);
                            startActivity(intent);
                        }
                    } else if (itype.equals("4")) {
                        ToastUtils.showLong(activity, "4拍卖活动");
                    } else if (itype.equals("5")) {
                        ToastUtils.showLong(activity, "5商品");
                    }
                }
            }
        });
        home_banner.start();
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {

        if (ToolUtils.isSuccess(body.getCode())) {
            isType = true;
            // A null list is replaced by an empty one so the "发现" entry can still be prepended.
            List<RelicBean> data = body.getData() != null ? body.getData() : new ArrayList<RelicBean>();
            data.add(0, new RelicBean("发现", true));
            showSelect(data);
        } else {
            isType=false;
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * When noteName is set, each tab whose name equals it is marked selected and all others are
     * cleared; index ends at the last match. With no name, the selections are left as they came,
     * so only the prepended first tab is selected.
     */
    private void showSelect(List<RelicBean> data) {
        int index = 0;
        if (!TextUtils.isEmpty(noteName)) {
            for (int i = 0; i < data.size(); i++) {
                RelicBean relicBean = data.get(i);
                if (TextUtils.equals(noteName, relicBean.getName())) {
                    data.get(i).setSelect(true);
                    index = i;
                } else {
                    data.get(i).setSelect(false);
                }
            }
        }
        adapter.setData(data);
        //滚动到选中标签附近
        if (ToolUtils.isList(data) && data.size() > index) {
            // Scrolls to three tabs before the selection, so a few earlier tabs stay in view.
            // Index 5 scrolls to 2, and index 2 or less scrolls to 0.
            int i = index - 3 <= 0 ? 0 : index - 3;
            recycle.scrollToPosition(i);
        }
    }

    /**
     * Taken from the last successful note response and compared by onLoadmore; it is 0 until the
     * first response arrives.
     */
    private int pageTotal;

    @Override
    public void gethomeNotelist(BaseModel<NoteListBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            NoteListBean data = body.getData();
            if (data != null) {
                pageTotal = data.pageTotal;
                List<NoteItemBean> list = data.getList();
                // The first page replaces the adapter's data and shows the empty icon when the
                // list is empty; later pages append and always hide the icon.
                if (PAGE == 1){
                    //没有数据
                    if (ToolUtils.isList(list)){
                        home_icon.setVisibility(View.GONE);
                    }else {
                        home_icon.setVisibility(View.VISIBLE);
                    }
                    homeAdapter.setData(list);
                }else {
                    homeAdapter.setMoreData(list);
                    home_icon.setVisibility(View.GONE);
                }
            } else {
                // A response with no data only changes the screen on the first page, where it
                // shows the empty icon.
                if (PAGE == 1){
                    //没有数据
                    home_icon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Search opens without a login. The other buttons need a session id; without one a dialog
     * offers the login screen, started with request code 1.
     */
    @Override
    public void onClick(View v) {
        // The default target is the type chooser. home_jsjd and home_xxsj keep it and add their
        // type, 1 or 3, while home_sousuo and home_zjsm replace it.
        Intent intent = new Intent(activity, ChoseTypeActivity.class);
        switch (v.getId()) {
            case R.id.home_sousuo:
                intent = new Intent(activity, SearchActivity.class);
                intent.putExtra(ContantParmer.INDEX, 1);
                break;
            case R.id.home_jsjd:
                intent.putExtra(ContantParmer.JIANDING_TYPE, 1);
                break;
            case R.id.home_xxsj:
                intent.putExtra(ContantParmer.JIANDING_TYPE, 3);
                break;
            case R.id.home_zjsm:
                intent = new Intent(activity, MavinMenActivity.class);
                break;
        }
        if (v.getId() == R.id.home_sousuo) {
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(Contexts.getSessionId())) {
                startActivity(intent);
            } else {
                PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                    }
                });
            }
        }
    }
}
