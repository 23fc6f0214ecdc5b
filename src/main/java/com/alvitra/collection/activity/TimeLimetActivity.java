/*
 * Shows a row of seven hourly session tabs from 10:00 to 22:00, a countdown for the chosen session
 * and a two-column paged grid of that session's items. getData picks the starting session and
 * starts the countdown. getList then asks the presenter for the banner and the item page, and the
 * replies land in getImgfindByType and getLimetData. Choosing a tab resets type, timeState, the
 * countdown and PAGE before reloading. PAGE, fefreshType and morePending together decide whether a
 * failed load-more rolls PAGE back and which refresh animation close ends.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.adapter.TimeAdapter;
import com.alvitra.collection.adapter.TimeTypeAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BannerBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.LimetData;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLimetActivity extends MVPActivity {
    private TimeTypeAdapter timeTypeAdapter;
    private RecyclerView time_type;
    private ImageView time_moren;
    private ImageView time_icon;
    private TextView time_text, time_yugao;
    private TextView time_hour, time_min, time_sec;
    private RecyclerView time_recycle;
    private TwinklingRefreshLayout time_refresh;
    /**
     * Page count from the last successful item reply; onLoadmore compares PAGE against it.
     */
    private int pages;
    private TimeAdapter timeAdapter;
    /**
     * Sent as the timeState parameter. It is 1 by default and set to 0 only for sessions whose
     * state is 2.
     */
    public int timeState = 1;
    /**
     * Id of the selected session, sent as the type parameter. It stays "10" if getData selects no
     * session.
     */
    private String type = "10";
    private List<CommonType> data = new ArrayList<>();
    /**
     * Container of the countdown digits, shown only for sessions that are not in state 2.
     */
    private LinearLayout tiem_dao;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timelimet;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("限时拍");
        setRightIcon(R.mipmap.xiaoxi3);
        time_icon = findViewById(R.id.time_icon);
        time_type = findViewById(R.id.time_type);
        time_moren = findViewById(R.id.time_moren);
        time_text = findViewById(R.id.time_text_left);
        time_yugao = findViewById(R.id.time_yugao);
        time_hour = findViewById(R.id.time_hour);
        time_min = findViewById(R.id.time_min);
        time_sec = findViewById(R.id.time_sec);
        tiem_dao = findViewById(R.id.tiem_dao);

        timeTypeAdapter = new TimeTypeAdapter(activity, typeListener);
        time_type.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Must run after time_text and the hour, minute and second views are bound, because
        // getData calls show, which writes to them.
        data = getData();
        timeTypeAdapter.setData(data);
        time_type.setAdapter(timeTypeAdapter);

        time_refresh = findViewById(R.id.time_refresh);
        time_refresh.setHeaderView(new PullDownView(activity));
        time_refresh.setBottomView(new LoadMoreView(activity));
        time_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        time_recycle = findViewById(R.id.time_recycle);
        // Two columns, with vertical scrolling turned off so the grid does not scroll by itself.
        time_recycle.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        timeAdapter = new TimeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, PaiDetailActivity.class);
                intent.putExtra(ContantParmer.ID, timeAdapter.getId(pos));
                startActivity(intent);
            }
        });
        time_recycle.setAdapter(timeAdapter);
        ToolUtils.getViewHeight(activity, time_icon, 1180, 500);
        getList();

    }

    /**
     * Becomes true after the first successful banner reply and is never reset, which stops further
     * banner requests.
     */
    private boolean isTop;

    @Override
    public void getImgfindByType(BaseModel<BannerBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            isTop = true;
            BannerBean data = body.getData();
            GlideUtils.loadImage(activity, data.url, time_icon);
        }
    }


    private void getList() {
        // The banner is only requested until it has loaded once
        if (!isTop)
            mPresenter.getImgfindByType("20");
        mPresenter.getLimetData(getMap());
    }

    public void getLimetData(BaseModel<LimetData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            LimetData data = body.getData();
            if (data != null) {
                // Page 1 replaces the grid contents and later pages are appended.
                pages = data.pages;
                if (PAGE == 1) {
                    timeAdapter.setData(data.list);
                } else {
                    timeAdapter.setMoreData(data.list);
                }
                // The time_moren placeholder shows when the reply has no items or no data at all.
                if (ToolUtils.isList(data.list)) {
                    time_moren.setVisibility(View.GONE);
                } else {
                    time_moren.setVisibility(View.VISIBLE);
                }
            } else {
                time_moren.setVisibility(View.VISIBLE);
            }
            // Cleared on success so that a later failure callback for this request cannot roll
            // PAGE back.
            morePending = false;
        } else {
            rollbackPage();
        }
    }

    private boolean morePending;

    /**
     * Undoes onLoadmore's PAGE++ only while a load-more request is pending. Both the failure reply
     * and showFialProgress can call this for the same request. For example, a failed page 2 sets
     * PAGE to 1 and clears morePending, so the second call changes nothing.
     */
    private void rollbackPage() {
        if (morePending && fefreshType == 2 && PAGE > 1) {
            PAGE--;
        }
        morePending = false;
    }

    /**
     * Keys sent with each item request: type, timeState, pageNum and pageSize.
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("timeState", timeState + "");
        map.put("pageNum", String.valueOf(PAGE));
        map.put("pageSize", String.valueOf(SIZE));
        return map;
    }

    @Override
    protected void clickIcon() {
        startActivity(new Intent(activity, MessActivity.class));
    }

    /**
     * fefreshType is set first so close ends the load-more animation rather than the pull-down
     * one. PAGE is incremented before the check against pages, and when it exceeds pages no
     * request is sent.
     */
    private void onLoadmore() {
        fefreshType = 2;
        PAGE++;
        if (PAGE > pages) {
            close();
            ToastUtils.showNoData(activity);
        } else {
            // Marks that this request's PAGE++ may need undoing if it fails.
            morePending = true;
            getList();
        }
    }

    /**
     * fefreshType 1 makes close finish the pull-down animation, and PAGE 1 makes the reply replace
     * the grid.
     */
    private void onfefresh() {
        fefreshType = 1;
        PAGE = 1;
        getList();
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        rollbackPage();
        close();
    }

    /**
     * Finishes the pull-down animation when fefreshType is 1 and the load-more animation
     * otherwise. It does nothing if the refresh view is not yet bound.
     */
    public void close() {
        if (time_refresh != null) {
            if (fefreshType == 1) {
                time_refresh.finishRefreshing();
            } else {
                time_refresh.finishLoadmore();
            }
        }
    }

    /**
     * 1 for pull-to-refresh and 2 for load-more. It is set before each request so that close and
     * rollbackPage act on the right one.
     */
    int fefreshType = 1;

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }

    private CountDownTimer countDownTimer;

    /**
     * Any earlier timer is cancelled first so that only one timer writes the digits. For a
     * positive time of 1,800,000 the countdown is 7,200,000 - 1,800,000 + 5,000 = 5,405,000 ms,
     * about 1 h 30 min 5 s.
     */
    public void show(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (time > 0) {
            time_text.setText("距本场结束");
            // A session runs for two hours; count down to its end
            time = 2 * 60 * 60 * 1000 - time + 5000;

        } else {
            time_text.setText("距本场开始");
        }
        // A zero or negative time counts down its absolute value, so -600,000 runs for 10 minutes,
        // with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(Math.abs(time), 1000) {
            @Override
            public void onTick(long l) {
                // getTimeList returns at least three strings, read here as hours, minutes and
                // seconds at indexes 0 to 2.
                List<String> timeList = ToolUtils.getTimeList(l);
                time_hour.setText(timeList.get(0));
                time_min.setText(timeList.get(1));
                time_sec.setText(timeList.get(2));
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Handles a tap on a session tab. It recomputes that session's state, resets the countdown and
     * the preview views, and reloads page 1 for the new type.
     */
    private IItemClickListener typeListener = new IItemClickListener() {
        @Override
        public void onChoseItemLiastener(View v, int pos) {
            timeTypeAdapter.setChose(pos);
            String choseData = timeTypeAdapter.getChoseData(pos);
            int num = ToolUtils.setTime2State(choseData);
            // Both the preview label and the countdown are hidden first, and each branch then
            // shows only the one it needs.
            time_yugao.setVisibility(View.GONE);
            tiem_dao.setVisibility(View.GONE);
            type = timeTypeAdapter.getChoseId(pos);
            timeState = 1;
            // State 1 and any state other than 2 both show the countdown. State 2 stops the timer,
            // shows the time_yugao view and sends timeState 0.
            if (num == 1) {
                show(ToolUtils.setTime2Value(choseData));
                tiem_dao.setVisibility(View.VISIBLE);
            } else if (num == 2) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                timeState = 0;
                time_yugao.setVisibility(View.VISIBLE);

            } else {
                tiem_dao.setVisibility(View.VISIBLE);
                show(ToolUtils.setTime2Value(choseData));

            }
            // PAGE is reset so the reply for the new session replaces the grid instead of
            // appending to it.
            PAGE = 1;
            getList();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timeAdapter != null)
            timeAdapter.cancelAllTimers();
    }

    /**
     * Builds the seven sessions as display name and id pairs and selects a starting one, starting
     * its countdown. If every session is in state 2, none is selected, type stays "10" and no
     * timer starts.
     */
    private List<CommonType> getData() {
        List<CommonType> all = new ArrayList<>();
        all.add(new CommonType("10:00", "10", false));
        all.add(new CommonType("12:00", "12", false));
        all.add(new CommonType("14:00", "14", false));
        all.add(new CommonType("16:00", "16", false));
        all.add(new CommonType("18:00", "18", false));
        all.add(new CommonType("20:00", "20", false));
        all.add(new CommonType("22:00", "22", false));

        // Select the first session that is not in state 2
        for (int i = 0; i < all.size(); i++) {
            CommonType bean = all.get(i);
            String name = bean.getName();
            int num = ToolUtils.setTime2State(name);
            if (num == 1) {
                all.get(i).setSelect(true);
                type = bean.getId();
                show(ToolUtils.setTime2Value(name));
                break;
            } else if (num != 2) {
                all.get(i).setSelect(true);
                type = bean.getId();
                show(ToolUtils.setTime2Value(name));
                break;
            }
        }
        return all;

    }

}
