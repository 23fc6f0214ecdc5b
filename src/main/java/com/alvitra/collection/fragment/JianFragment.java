/*
 * Shows a paged list of notes, optionally under a banner and a shortcut row. When the arguments
 * carry a name, it runs a keyword search over notes and hides the banner and shortcuts. initViews
 * wires the list, the refresh layout and the shortcut clicks; initData reads the name and calls
 * getList, which asks mPresenter for the banner (until one succeeds) and for the current note
 * page. Responses return through gethomeNotelist and getBanner, where PAGE, pageTotal and
 * fefreshType decide whether a page replaces or appends and which gesture close ends. Shortcut
 * clicks need a session id and otherwise offer the login screen.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.activity.ChoseTypeActivity;
import com.alvitra.collection.activity.H5ContentActivity;
import com.alvitra.collection.activity.LoginActivity;
import com.alvitra.collection.activity.MavinMenActivity;
import com.alvitra.collection.activity.MessDetailActivity;
import com.alvitra.collection.activity.TieDetailActivity;
import com.alvitra.collection.adapter.HomeAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.NoteItemBean;
import com.alvitra.collection.bean.NoteListBean;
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

public class JianFragment extends MVPFragment implements View.OnClickListener {
    private RecyclerView data_recycle;
    private HomeAdapter homeAdapter;
    private Banner home_banner;
    private LinearLayout home_order, home_jsjd, home_zjsm, home_xxsj;
    private TwinklingRefreshLayout home_refresh;
    /**
     * pageTotal comes from the last successful note response and bounds onLoadmore; until then it
     * is 0.
     */
    private int pageTotal;
    /**
     * When non-empty, noteName switches the fragment into keyword mode for both the layout and the
     * request fields.
     */
    private String noteName;
    /**
     * Set once a banner response succeeds, so later refreshes skip the banner request; a failed
     * response clears it and the next getList tries again.
     */
    private boolean isBanner;

    public static JianFragment newIntence(Bundle bundle) {
        JianFragment fragment = new JianFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jian;
    }

    @Override
    public void initViews() {
        home_refresh = findView(R.id.home_refresh);
        data_recycle = findView(R.id.homde_data_recycle);
        home_banner = findView(R.id.home_banner);
        home_order = findView(R.id.home_order);
        home_jsjd = findView(R.id.home_jsjd);
        home_zjsm = findView(R.id.home_zjsm);
        home_xxsj = findView(R.id.home_xxsj);
        // With vertical scrolling off, the list scrolls as part of the refresh layout rather than
        // on its own.
        data_recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A row click opens TieDetailActivity with the id the adapter reports for that position.
        homeAdapter = new HomeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, TieDetailActivity.class);
                intent.putExtra(ContantParmer.ID, homeAdapter.getDataId(pos));
                startActivity(intent);
            }
        });
        data_recycle.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        data_recycle.setAdapter(homeAdapter);
        home_jsjd.setOnClickListener(this);
        home_zjsm.setOnClickListener(this);
        home_xxsj.setOnClickListener(this);
        home_refresh.setHeaderView(new PullDownView(activity));
        home_refresh.setBottomView(new LoadMoreView(activity));
        // Pull-down maps to onfefresh and pull-up to onLoadmore.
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
        // 根据屏幕的比例去设置banner图宽高
        ToolUtils.getViewHeight(activity, home_banner, 1180, 500);
    }

    @Override
    public void initData() {
        // The fragment needs an arguments bundle, as newIntence provides. A missing name gives
        // null, which TextUtils.isEmpty treats like empty, so the banner mode is kept.
        noteName = getArguments().getString("name");
        if (TextUtils.isEmpty(noteName)) {
            home_order.setVisibility(View.VISIBLE);
            home_banner.setVisibility(View.VISIBLE);
        } else {
            home_order.setVisibility(View.GONE);
            home_banner.setVisibility(View.GONE);
        }
        // 检测列表
        getList();
    }

    /*
 刷新数据  上拉   下拉
  */
    int fefreshType = 1;

    /**
     * PAGE advances before the check. With pageTotal 4 and PAGE 4, PAGE becomes 5, the footer
     * closes and the no-data toast shows without a request. Otherwise only the next note page is
     * requested, never the banner.
     */
    private void onLoadmore() {
        fefreshType = 2;
        PAGE++;
        if (PAGE > pageTotal) {
            close();
            ToastUtils.showNoData(activity);
        } else {
            mPresenter.gethomeNotelist(getNoteMap(), getPage());
        }
    }

    /**
     * Starts from the map getMap() returns and adds the search fields: a name gives keywords=name
     * and itype=3, while no name gives itype=2 alone.
     */
    private Map<String, String> getNoteMap() {
        Map<String, String> map = getMap();
        if (!TextUtils.isEmpty(noteName)) {
            map.put("keywords", noteName);
            map.put("itype", String.valueOf(3));
        } else {
            map.put("itype", String.valueOf(2));

        }
        return map;
    }

    /**
     * Requests page PAGE of SIZE notes, newest publishTime first.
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
     * A pull-down marks the gesture as refresh, returns to page 1 and reloads through getList,
     * which may also retry the banner.
     */
    private void onfefresh() {
        fefreshType = 1;
        PAGE = 1;
        getList();
    }

/*
检测列表的
 */

    private void getList() {
        // The banner is requested only without a name, and only until a banner request has
        // succeeded.
        if (TextUtils.isEmpty(noteName) && !isBanner) {
            mPresenter.getBannerList();
        }
        mPresenter.gethomeNotelist(getNoteMap(), getPage());
    }


    @Override
    public void showFialProgress() {
        // The base failure handling runs first, then the active gesture is closed.
        super.showFialProgress();
        close();
    }

    /**
     * Ends the gesture that fefreshType names. The null check covers calls made before initViews
     * has found the layout.
     */
    public void close() {
        if (null != home_refresh) {
            if (fefreshType == 1) {
                home_refresh.finishRefreshing();
            } else {
                home_refresh.finishLoadmore();
            }

        }

    }

    @Override
    public void showSuccessProgress() {
        // On success only the gesture is closed; the notes themselves arrive through
        // gethomeNotelist.
        super.showSuccessProgress();
        close();
    }

    @Override
    public void gethomeNotelist(BaseModel<NoteListBean> body) {
        // Stores pageTotal, then replaces the list on page 1 and appends on later pages. On a
        // failure code PAGE steps back: a failed page 3 returns it to 2, so the next pull-up asks
        // for 3 again. The server message is also shown.
        if (ToolUtils.isSuccess(body.getCode())) {
            NoteListBean data = body.getData();
            if (null != data) {
                pageTotal = data.pageTotal;
                List<NoteItemBean> list = data.getList();
                if (PAGE == 1) {
                    homeAdapter.setData(list);
                } else {
                    homeAdapter.setMoreData(list);
                }
            }
        } else {
            if (PAGE > 1) {
                PAGE--;
            }
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void getBanner(BaseModel<List<BannerBean>> body) {
        // Success marks the banner as loaded and fills it. Failure clears the flag so the next
        // getList asks again, and shows the server message.
        if (ToolUtils.isSuccess(body.getCode())) {
            isBanner = true;
            List<BannerBean> data = body.getData();
            setBanner(data);
        } else {
            isBanner = false;
            ToastUtils.showShort(activity, body.getMessage());
        }

    }

    /*
    设置banner
     */
    private void setBanner(final List<BannerBean> mList) {
        // Each non-null item adds its photo to list and itself to beans in the same order, so a
        // carousel position indexes beans directly. An empty or absent list adds one placeholder
        // entry so the carousel still has a slide.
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
        home_banner.setImageLoader(new GlideImageLoader());// 加载网址图片
        home_banner.setImages(list);
        home_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        home_banner.setIndicatorGravity(BannerConfig.CENTER);
        home_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // 占位图没有对应的数据
                // position indexes the non-null banners, in the same order as the photo list.
                if (position < 0 || position >= beans.size()) {
                    return;
                }
                // 1帖子id 2外链地址 3消息id
                BannerBean bannerBean = beans.get(position);
                // itype 1 opens TieDetailActivity with targetId; 2 opens H5ContentActivity with
                // url, only when url is present; 3 opens MessDetailActivity with INDEX 1 and
                // targetId, only when targetId is present. Types 4 and 5 only show a toast, and
                // any other value does nothing.
                String itype = bannerBean.itype;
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

        //banner设置方法全部调用完毕时最后调用
        home_banner.start();
    }

    @Override
    public void onClick(View v) {
        // Starts from ChoseTypeActivity: home_jsjd adds JIANDING_TYPE 1, home_xxsj adds 3, and
        // home_zjsm switches to MavinMenActivity. Any other id keeps the bare intent.
        Intent intent = new Intent(activity, ChoseTypeActivity.class);
        switch (v.getId()) {
            case R.id.home_jsjd:
                intent.putExtra(ContantParmer.JIANDING_TYPE, 1);
                break;
            case R.id.home_xxsj:
                intent.putExtra(ContantParmer.JIANDING_TYPE, 3);
                break;
            case R.id.home_zjsm:
                intent = new Intent(activity, MavinMenActivity.class);
                break;
            default:
                break;
        }
        // Every shortcut needs a session id. Without one, a dialog offers login: confirming opens
        // LoginActivity for a result with request code 1, cancelling does nothing, and the chosen
        // intent is dropped.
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
