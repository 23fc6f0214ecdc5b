/*
 * Shows one expert's profile and the first page of comments about them. initView reads the expert
 * id, puts two non-scrolling lists inside a ScrollView, sets up a refresh layout with load-more
 * disabled, and requests the profile. getMavinData fills the header and labels, takes userId from
 * the first specialList entry, then requests comments keyed by that userId. Pull-to-refresh
 * reloads comment page 1, and both progress callbacks end the refresh animation. The buttons open
 * an appraisal flow with the profile bean (login required) or the full comment screen.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.adapter.MavLabAdapter;
import com.alvitra.collection.adapter.MavinCommlAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommentListBean;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.MavinComment;
import com.alvitra.collection.bean.MavinCommentBean;
import com.alvitra.collection.bean.TeBean;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MavinDetailActivity extends MVPActivity implements View.OnClickListener {

    private TwinklingRefreshLayout mave_refresh;
    private ScrollView mav_scroll;
    private ImageView mav_d_img;
    private TextView mav_d_name;
    private RecyclerView mav_d_lab;
    private RecyclerView mav_d_recycle;
    private TextView mav_d_type;
    private TextView mav_d_te;
    private TextView mav_d_num;
    private TextView mav_d_good;
    private TextView mav_d_mess;
    private TextView mav_d_more;
    private LinearLayout mav_d_jsjd;
    private LinearLayout mav_d_zjsm;
    private LinearLayout mav_d_xxsj;
    private MavLabAdapter labAdapter;
    private MavinCommlAdapter adapter;
    private int pages;
    /**
     * initView replaces this default with the intent extra, which is null when absent.
     */
    private String id = "5aabc4668559499e97f1a16bd61431c6";
    /**
     * Expert key for the comment requests and the more-comments screen; it keeps its default
     * unless the profile carries specialList entries.
     */
    private String userId = "5aabc4668559499e97f1a16bd61431c6";
    /**
     * Latest loaded profile; isStart does nothing while it is null.
     */
    private MavinBean data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mavindetail;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("专家详情");
        id = this.getIntent().getStringExtra(ContantParmer.ID);
        mav_scroll = (ScrollView) findViewById(R.id.mav_scroll);
        mave_refresh = (TwinklingRefreshLayout) findViewById(R.id.mave_refresh);
        mav_d_img = (ImageView) findViewById(R.id.mav_d_img);
        mav_d_name = (TextView) findViewById(R.id.mav_d_name);
        mav_d_lab = (RecyclerView) findViewById(R.id.mav_d_lab);
        mav_d_recycle = (RecyclerView) findViewById(R.id.mav_d_recycle);
        mav_d_type = (TextView) findViewById(R.id.mav_d_type);
        mav_d_te = (TextView) findViewById(R.id.mav_d_te);
        mav_d_num = (TextView) findViewById(R.id.mav_d_num);
        mav_d_good = (TextView) findViewById(R.id.mav_d_good);
        mav_d_mess = (TextView) findViewById(R.id.mav_d_mess);
        mav_d_more = (TextView) findViewById(R.id.mav_d_more);
        mav_d_jsjd = (LinearLayout) findViewById(R.id.mav_d_jsjd);
        mav_d_zjsm = (LinearLayout) findViewById(R.id.mav_d_zjsm);
        mav_d_xxsj = (LinearLayout) findViewById(R.id.mav_d_xxsj);
        mav_d_jsjd.setOnClickListener(this);
        mav_d_zjsm.setOnClickListener(this);
        mav_d_xxsj.setOnClickListener(this);
        mav_d_more.setOnClickListener(this);

        labAdapter = new MavLabAdapter(activity, new IItemClickListener());
        // Vertical scrolling is disabled so the enclosing ScrollView scrolls the whole page; the
        // comment list below does the same.
        mav_d_lab.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mav_d_lab.setAdapter(labAdapter);

        mav_d_recycle.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new MavinCommlAdapter(activity, new IItemClickListener());
        mav_d_recycle.setAdapter(adapter);
        mave_refresh.setHeaderView(new PullDownView(activity));
        mave_refresh.setBottomView(new LoadMoreView(activity));
        // Load-more is switched off, so only the refresh path of the listener below is used.
        mave_refresh.setEnableLoadmore(false);
        mave_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        // Only the profile is requested here; comments wait until getMavinData has set userId.
        mPresenter.getMavinData(id);
    }

    private void onLoadmore() {

    }

    /**
     * Reloads comment page 1 with the current userId; the profile itself is not fetched again.
     */
    private void onfefresh() {
        PAGE = 1;
        getList();
    }

    /**
     * Tapping the title scrolls the page back to the top.
     */
    @Override
    protected void clickTitle() {
        if (mav_scroll != null) {
            mav_scroll.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void showFialProgress() {
        // Success and failure both call close so the refresh indicators stop once a request ends.
        super.showFialProgress();
        close();
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }

    private void close() {
        // Null check in case a progress callback runs before initView has found the layout.
        if (mave_refresh != null) {
            mave_refresh.finishLoadmore();
            mave_refresh.finishRefreshing();
        }
    }

    @Override
    public void getMavinData(BaseModel<MavinBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // Order matters: the profile is stored and shown, userId is updated, and only then are
            // comments fetched, so getCommetnMap sends the new userId.
            data = body.getData();
            setUserData(data);
            labAdapter.setData(data.labelList);
            List<TeBean> specialList = data.specialList;
            if (ToolUtils.isList(specialList)) {
                // Only the first specialList entry supplies userId.
                userId = specialList.get(0).userId;
            }
            getList();
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }

    }

    @Override
    public void getMavinAommentList(BaseModel<MavinCommentBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            MavinCommentBean data = body.getData();
            MavinComment mavinComment = data.list;
            if (mavinComment != null) {
                // pages is stored from the response; page 1 replaces the adapter contents and
                // later pages append.
                pages = mavinComment.pages;
                List<CommentListBean> list = mavinComment.list;
                if (PAGE == 1) {
                    adapter.setData(list);
                } else {
                    adapter.setMoreData(list);
                }
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    private void getList() {
        mPresenter.getMavinAommentList(getCommetnMap(), false);
    }

    private Map<String, String> getCommetnMap() {
        // Sends expertId taken from userId and an empty type alongside the paging values.
        HashMap<String, String> mapParameter = getMapParameter();
        mapParameter.put("pageNum", String.valueOf(PAGE));
        mapParameter.put("pageSize", String.valueOf(SIZE));
        mapParameter.put("expertId", userId);
        mapParameter.put("type", "");
        return mapParameter;
    }

    private void setUserData(MavinBean data) {
        if (data != null) {
            Log.d("111111", data.toString());
            GlideUtils.loadImageCircle(activity, ToolUtils.getString(data.photo), mav_d_img);
            mav_d_name.setText(ToolUtils.getString(data.nickName));
            // nickName is copied into nickname, so the bean passed on in isStart carries both
            // fields.
            data.nickname = data.nickName;
            // itype "1" shows the type label and hides the mav_d_jsjd button, so isStart(1) cannot
            // be reached from that button.
            if (data.itype != null && data.itype.equals("1")) {
                mav_d_type.setVisibility(View.VISIBLE);
                mav_d_jsjd.setVisibility(View.GONE);
            } else {
                mav_d_type.setVisibility(View.GONE);
            }
            // Category names are joined with two trailing spaces each, e.g. "A" and "B" give "A  B
            // ".
            String teTitle = "";
            List<TeBean> specialList = data.specialList;
            if (ToolUtils.isList(specialList)) {
                for (int i = 0; i < specialList.size(); i++) {
                    TeBean teBean = specialList.get(i);
                    teTitle += teBean.classname + "  ";
                }
            }
            mav_d_te.setText(teTitle);
            // The count gets the 件 suffix, and the rating is multiplied by 100 with "%" appended,
            // e.g. 0.5 becomes "50.0%".
            mav_d_num.setText(ToolUtils.getNString(data.appraisalCount.toString()) + "件");
            mav_d_good.setText(ToolUtils.getString(((Double) data.goodComment * 100.0) + "%"));
            mav_d_mess.setText(ToolUtils.getString(data.introduce));
        }
    }


    @Override
    public void onClick(View v) {
        // The three buttons pass types 1, 2 and 3 to isStart; mav_d_more opens the comment screen
        // with userId.
        switch (v.getId()) {
            case R.id.mav_d_jsjd:
                isStart(1);
                break;
            case R.id.mav_d_zjsm:
                isStart(2);
                break;
            case R.id.mav_d_xxsj:
                isStart(3);
                break;
            case R.id.mav_d_more:
                Intent intent = new Intent(activity, MoreCommentActivity.class);
                intent.putExtra(ContantParmer.ID, userId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets id as the bean's user id, then with a session opens MavinMenActivity for type 2 and
     * ChoseTypeActivity otherwise, passing the type and the bean; without a session a dialog
     * offers login, started for result with request code 1.
     */
    public void isStart(int pos) {
        if (data == null) {
            return;
        }
        data.setUserId(id);//专家的id
        if (!TextUtils.isEmpty(Contexts.getSessionId())) {
            Intent intent = new Intent(activity, ChoseTypeActivity.class);
            if (pos == 2) {
                intent = new Intent(activity, MavinMenActivity.class);
            }
            intent.putExtra(ContantParmer.JIANDING_TYPE, pos);
            intent.putExtra(ContantParmer.DATA_BEAN, data);
            startActivity(intent);
        } else {
            PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                @Override
                public void onConfig() {
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                }

                @Override
                public void onCancle() {

                }
            });
        }
    }
}
