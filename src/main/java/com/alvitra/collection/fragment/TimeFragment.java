/*
 * Shows one timed session's item grid with a countdown header, driven by the "time" argument.
 * initData takes the request type from that argument and asks ToolUtils.setTime2State whether the
 * session is in preview (2) or counting. It then sets timeState and the header views, starts the
 * timer through show, and requests the first page. getList builds the query from type, timeState
 * and the inherited PAGE and SIZE, and getLimetData replaces or appends grid data depending on
 * PAGE. Pull-down resets PAGE to 1 and pull-up advances it, while fefreshType records which
 * gesture close must finish once the request reports success or failure.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.alvitra.collection.activity.PaiDetailActivity;
import com.alvitra.collection.adapter.TimeAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.LimetData;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间列表
 */
public class TimeFragment extends MVPFragment {
    private TextView time_text;
    private TextView time_hour;
    private TextView time_min;
    private TextView time_sec;
    private LinearLayout tiem_dao;
    private TextView time_yugao;
    private TwinklingRefreshLayout time_refresh;
    private RecyclerView time_recycle;
    private TimeAdapter timeAdapter;
    private String time;
    private CountDownTimer countDownTimer;
    private ImageView time_moren;
    /**
     * Total page count from the last successful response; onLoadmore stops sending requests once
     * PAGE passes it.
     */
    private int pages;
    /**
     * Sent as the timeState query value; initData and onfefresh set it to 0 when setTime2State
     * returns 2, otherwise to 1.
     */
    public int timeState = 1;//1正常 0预告
    /**
     * Replaced by the text before the first colon of the time argument, so "10" is kept only while
     * that argument is empty.
     */
    private String type = "10";

    public static TimeFragment newIntence(Bundle bundle){
        TimeFragment timeFragment = new TimeFragment();
        timeFragment.setArguments(bundle);
        return timeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time;
    }

    @Override
    public void initViews() {
        time_moren = (ImageView) findView(R.id.time_moren);
        time_text = (TextView) findView(R.id.time_text_left);
        time_yugao = (TextView) findView(R.id.time_yugao);
        time_hour = (TextView) findView(R.id.time_hour);
        time_min = (TextView) findView(R.id.time_min);
        time_sec = (TextView) findView(R.id.time_sec);
        tiem_dao = (LinearLayout) findView(R.id.tiem_dao);
        time_refresh = (TwinklingRefreshLayout) findView(R.id.time_refresh);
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
        time_recycle = (RecyclerView) findView(R.id.time_recycle);
        // The grid is two columns wide and reports that it cannot scroll vertically, so it does
        // not take vertical drags itself.
        time_recycle.setLayoutManager(new GridLayoutManager(activity,2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        timeAdapter = new TimeAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                Intent intent = new Intent(activity, PaiDetailActivity.class);
                intent.putExtra(ContantParmer.ID,timeAdapter.getId(pos));
                startActivity(intent);
            }
        });
        time_recycle.setAdapter(timeAdapter);
    }

    private void getList() {
        mPresenter.getLimetData(getMapS());
    }

    @Override
    public void getLimetData(BaseModel<LimetData> body) {
        if (ToolUtils.isSuccess(body.getCode())){
            LimetData data = body.getData();
            if (data != null) {
                pages = data.pages;
                if (PAGE == 1) {
                    timeAdapter.setData(data.list);
                }else {
                    timeAdapter.setMoreData(data.list);
                }
                if (ToolUtils.isList(data.list)){
                    time_moren.setVisibility(View.GONE);
                }else {
                    time_moren.setVisibility(View.VISIBLE);
                }
            } else {
                time_moren.setVisibility(View.VISIBLE);
            }
        } else if (PAGE > 1) {
            PAGE--;
        }
    }

    private Map<String, String> getMapS() {
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("timeState",""+timeState);
        map.put("pageNum",String.valueOf(PAGE) );
        map.put("pageSize",String.valueOf(SIZE) );
        return map;
    }

    @Override
    public void initData() {
        // Reads the value passed through newIntence; an empty or missing value leaves the screen
        // with no countdown and no request.
        time = getArguments().getString("time");
        if (!TextUtils.isEmpty(time)){
            // Only the text before the first colon becomes type; with no colon in the value, the
            // whole string is used.
            String[] split = time.split(":");
            type = split[0];
            timeState = 1;
            int num = ToolUtils.setTime2State(time);
            // A state of 1 and any state other than 2 are handled alike: the countdown is shown,
            // the preview label is hidden and show is started.
            if (num == 1){
                show(ToolUtils.setTime2Value(time));
                tiem_dao.setVisibility(View.VISIBLE);
                time_yugao.setVisibility(View.GONE);
            }else if(num == 2){
                // No countdown applies in preview, so any timer left over from an earlier show is
                // stopped before the header switches.
                if (countDownTimer != null){
                    countDownTimer.cancel();
                }
                timeState = 0;
                time_yugao.setVisibility(View.VISIBLE);
                tiem_dao.setVisibility(View.GONE);
            }else {
                tiem_dao.setVisibility(View.VISIBLE);
                time_yugao.setVisibility(View.GONE);
                show(ToolUtils.setTime2Value(time));
            }
            getList();
        }
    }

    /**
     * A positive time means the session is running, and the timer counts 7200000 - time + 5000 ms;
     * for example, 1,800,000 gives 5,405,000. Zero or negative means it has not started, and the
     * timer counts Math.abs(time); for example, -60,000 gives 60,000. Any previous timer is
     * cancelled first, so only one timer updates the labels.
     */
    public void show(long time) {
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        if (time > 0){
            time_text.setText("距本场结束");
            time = 7200000 - time+5000;
        }else {
            time_text.setText("距本场开始");
        }
        countDownTimer = new CountDownTimer(Math.abs(time),1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Every one-second tick splits the remaining milliseconds through
                // ToolUtils.getTimeList and reads hour, minute and second strings by index 0 to 2.
                List<String> timeList = ToolUtils.getTimeList(millisUntilFinished);
                time_hour.setText(timeList.get(0));
                time_min.setText(timeList.get(1));
                time_sec.setText(timeList.get(2));
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        if (timeAdapter != null){
            timeAdapter.cancelAllTimers();
        }
    }

    /**
     * Marks the gesture as load-more before PAGE moves, so close ends the footer rather than the
     * header. For example, with pages 3 and PAGE 3, PAGE becomes 4 and exceeds pages, so no
     * request is sent, the footer closes and a no-data toast is shown.
     */
    private void onLoadmore(){
        fefreshType = 2;
        PAGE++;
        if (PAGE > pages){
            close();
            ToastUtils.showNoData(activity);
        }else {
            getList();
        }
    }

    /**
     * Re-evaluates the state from the same argument because time has passed since initData, so a
     * preview may now count down, and the countdown restarts from a fresh setTime2State value.
     * Setting PAGE to 1 makes getLimetData replace the grid rather than append to it.
     */
    private void onfefresh(){
        if (ToolUtils.setTime2State(time) == 2){
            timeState = 0;
            tiem_dao.setVisibility(View.GONE);
            time_yugao.setVisibility(View.VISIBLE);
        }else {
            timeState = 1;
            tiem_dao.setVisibility(View.VISIBLE);
            time_yugao.setVisibility(View.GONE);
            show(ToolUtils.setTime2Value(time));
        }
        fefreshType = 1;
        PAGE = 1;
        getList();
    }

    /**
     * 1 for pull-down refresh and 2 for load-more; it chooses which indicator close finishes.
     */
    int fefreshType = 1;

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    public void close() {
        // Guards against calls arriving before initViews has found the refresh layout.
        if (time_refresh == null) return;
        if (fefreshType==1){
            time_refresh.finishRefreshing();
        }else{
            time_refresh.finishLoadmore();
        }
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }
}
