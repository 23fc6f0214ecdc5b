/*
 * Shows one post's detail screen and lets the user comment on it and pay points to see its
 * appraisal result. initView reads the post id from the launching intent and requests the detail.
 * The detail callback fills the author block, the appraiser block and an image grid, chooses
 * between the pay prompt and the result panel, and calls setUserData. setUserData stores orderId
 * and tanerId, starts the paged comment request that getBean depends on, and either shows a text
 * opinion or prepares the opinion as audio in a MediaPlayer. The click handler, the CountDownTimer
 * and the player listeners share isPause, delTime and duration; PAGE is shared by the refresh
 * handlers, closeRefresh and getOrderComment.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.alvitra.collection.adapter.TieDetailAdapter;
import com.alvitra.collection.adapter.TieImgAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AppraisalFastInfo;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.ConmmentData;
import com.alvitra.collection.bean.ExpertInfo;
import com.alvitra.collection.bean.TieDetailBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.body.OrderType;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

import java.util.HashMap;
import java.util.Map;

/**
 * Besides the view callbacks, it overrides the presenter result methods getResultNum,
 * getNoteDetail, getResult, getOrderComment and getTieComm, each of which checks the response code
 * with ToolUtils.isSuccess before changing views.
 */
public class TieDetailActivity extends MVPActivity implements View.OnClickListener {

    private ScrollView td_scroll;
    private TwinklingRefreshLayout refresh;
    private RecyclerView recycle;
    private TieDetailAdapter adapter;
    private ImageView td_img;
    private ImageView td_user_img;
    private TextView td_name;
    private TextView td_time;
    private TextView td_title;
    private TextView td_e_type;
    private TextView td_content;
    private TextView td_e_name;
    private EditText td_edit;
    private TextView td_config;
    /**
     * initView replaces this with the ContantParmer.ID intent extra, which is null when the extra
     * is absent; the same id is later sent to getNoteDetail and getResult.
     */
    private String id = "db20f3aa230449c09de49200eda10a9f";
    /**
     * orderId and tanerId stay empty until setUserData copies them from the AppraisalFastInfo, and
     * getBean sends both with every comment request.
     */
    private String orderId = "";
    private String tanerId = "";
    /**
     * Stays empty until onPrepared sets it, and onClick treats empty as not playable, so a tap
     * during preparation or after a failed prepare only shows a toast.
     */
    private String videoPath = "";

    private ImageView td_play_icon;
    private TextView td_play_time;
    private TextView td_play;
    private TextView td_wenzhi;
    //是否正在暂停
    private boolean isPause;

    private MediaPlayer player;
    private CountDownTimer countDownTimer;
    /**
     * Total audio length in milliseconds from onPrepared; completion, error and timer finish reset
     * delTime to it and show it in whole seconds, e.g. 12500 ms shows 12秒.
     */
    private int duration;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiedetail;
    }

    /**
     * 查看付费结果
     */
    private LinearLayout td_lay_wei;
    /**
     * 已付费查看结果界面
     */
    private LinearLayout td_lay_yi;
    private RecyclerView td_icon_recycle;
    private TieImgAdapter tieImgAdapter;

    /**
     * 获取结果需要的查看费用积分数量
     */
    private String resultNum="1";
    private LinearLayout td_yuying;
    private LinearLayout td_lay_yuying;

    /**
     * 帖子详情是否加载成功
     */
    private boolean isSuccess;
    /**
     * Set true in getNoteDetail when the appraisal's userId matches the logged-in user's id, and
     * nothing sets it back to false.
     */
    private boolean isUser=false;



    /**
     * Binds views and listeners, then sends two independent requests: the post detail, only when
     * id is non-empty, and the point cost for viewing the result, with the argument "4".
     */
    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("帖子详情");
        id = getIntent().getStringExtra(ContantParmer.ID);
        td_scroll = (ScrollView) findViewById(R.id.td_scroll);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.tie_refresh);
        td_img = (ImageView) findViewById(R.id.td_img);
        td_user_img = (ImageView) findViewById(R.id.td_user_img);
        td_name = (TextView) findViewById(R.id.td_name);
        td_time = (TextView) findViewById(R.id.td_time);
        td_title = (TextView) findViewById(R.id.td_title);
        td_e_type = (TextView) findViewById(R.id.td_e_type);
        td_content = (TextView) findViewById(R.id.td_content);
        td_e_name = (TextView) findViewById(R.id.td_e_name);
        td_play = (TextView) findViewById(R.id.td_play);
        td_play_icon = (ImageView) findViewById(R.id.td_play_icon);
        td_play_time = (TextView) findViewById(R.id.td_play_time);
        /**
         * 输入内容
         */
        td_edit = (EditText) findViewById(R.id.td_edit);
        /**
         * 点击评论按钮
         */
        td_config = (TextView) findViewById(R.id.td_config);
        /**
         * 未支付界面
         */
        td_lay_wei = (LinearLayout) findViewById(R.id.td_lay_wei);
        /**
         * 支付完成后界面
         */
        td_lay_yi = (LinearLayout) findViewById(R.id.td_lay_yi);
        td_yuying = (LinearLayout) findViewById(R.id.td_yuying);
        td_lay_yuying = (LinearLayout) findViewById(R.id.td_lay_yuying);
        td_wenzhi = (TextView) findViewById(R.id.td_wenzhi);
        td_icon_recycle = (RecyclerView) findViewById(R.id.td_icon_recycle);
        td_config.setOnClickListener(this);
        td_lay_wei.setOnClickListener(this);
        /**
         * 点击语音框
         */
        td_yuying.setOnClickListener(this);
        /**
         * 语音播放按钮
         */
        td_play.setOnClickListener(this);
        // Vertical scrolling is disabled so the image grid does not scroll on its own inside the
        // outer ScrollView.
        td_icon_recycle.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tieImgAdapter = new TieImgAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View convertView, int postion) {
                // Opens an external preview of the adapter's current image list, starting at the
                // tapped position.
                PictureSelector.create(activity).externalPicturePreview(postion, getString(R.string.photo_name), tieImgAdapter.getData());
            }
        });
        td_icon_recycle.setAdapter(tieImgAdapter);

        recycle = (RecyclerView) findViewById(R.id.tie_recycle);
        // Same as the image grid, so the comment list moves with the outer ScrollView.
        recycle.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new TieDetailAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View convertView, int postion) {
            }
        });
        recycle.setAdapter(adapter);
        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        // Pull down resets PAGE to 1 and load more advances it; closeRefresh later reads PAGE to
        // decide which animation to finish.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        /**
         * 禁止输入表情
         */
        EditUtils.showEditNoEmoji(td_edit);
        if (!TextUtils.isEmpty(id)) {
            Log.d("111111tieid", id);
            mPresenter.getNoteDetail(id);
        }
        /**
         * 获取本次查看验证需要的积分
         */
        mPresenter.getResultNum("4");

    }

    /**
     * On success keeps the string form of the data; on failure resultNum keeps its earlier value,
     * "1" at first. The dialog in onClick casts the parsed double to int, which drops any
     * fraction.
     */
    @Override
    public void getResultNum(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())){
            Object data = body.getData();
            resultNum = data.toString();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.td_config:
                // A comment is sent only when the box has text; getBean copies that text into the
                // request.
                if (!TextUtils.isEmpty(td_edit.getText().toString())) {
                    mPresenter.getTieComm(getBean());
                } else {
                    ToastUtils.showLong(activity, "请输入你的看法");
                }
                break;
            case R.id.td_play:
            case R.id.td_yuying:
                // Playback is allowed only after onPrepared has set videoPath.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.showShort(activity, "播放错误");
                } else {
                    if (player != null) {
                        // Pausing cancels the timer so the remaining time stays in delTime. The
                        // resume branch passes it back to showTime, so pausing at 7 seconds left
                        // restarts a 7-second countdown.
                        if (player.isPlaying() && !isPause) {
                            player.pause();
                            if (countDownTimer != null){
                                countDownTimer.cancel();
                            }
                            isPause = true;
                            showPlayIcon(false);
                        } else {
                            // When not playing, or after a pause, the countdown starts from
                            // delTime, which is the full duration before the first play and after
                            // a completion.
                            showTime(delTime);
                            player.start();
                            isPause = false;
                            showPlayIcon(true);
                        }
                    }
                }
                break;
            case R.id.td_lay_wei:
                // A non-empty session id counts as logged in; confirming the dialog asks for the
                // result of this post, and getResult handles the reply.
                if (!TextUtils.isEmpty(Contexts.getSessionId())){
                    PopUtils.newIntence().showSimple(activity, td_lay_wei, "提示", "是否花费"+(int) ToolUtils.getDoubleValue(resultNum)+"积分查看鉴定结果？", true, new IClick() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfig() {
                            mPresenter.getResult(id);
                        }
                    });
                }else {
                    // When not logged in, LoginActivity is started with request code 1, and
                    // onActivityResult reloads the detail after a successful login.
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
                break;
        }
    }

    /**
     * Remaining milliseconds for the countdown. Each timer tick updates it, and onPrepared,
     * completion, error and timer finish set it back to duration.
     */
    long delTime=0L;
    /**
     * Total comment pages from the last successful getOrderComment, 0 until then; onLoadmore stops
     * once PAGE passes it.
     */
    private int pages;
    //倒计时显示剩余播放时间
    private void showTime(long time) {
        // Cancels any running timer first so only one countdown writes td_play_time; a time of
        // zero or less just shows 0 seconds.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        if (time<=0){
            td_play_time.setText("0"+"秒");
        }else {
            // Ticks once per second and shows whole seconds by integer division, e.g. 6400 ms left
            // shows 6秒.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    delTime = millisUntilFinished;
                    td_play_time.setText(((millisUntilFinished / 1000) + "秒"));
                }

                @Override
                public void onFinish() {
                    // Resets the icon and text the same way the completion listener does, so the
                    // display is reset even if the timer ends before the player reports
                    // completion.
                    isPause = false;
                    showPlayIcon(false);
                    delTime=duration;
                    td_play_time.setText(duration/1000+"秒");

                }
            }.start();
        }
    }

    /**
     * On success swaps the pay prompt for the result panel; otherwise it shows the server message.
     */
    @Override
    public void getResult(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())){
            td_lay_wei.setVisibility(View.GONE);
            td_lay_yi.setVisibility(View.VISIBLE);
        }else {
            ToastUtils.showShort(activity,body.getMessage());
        }
    }

    /**
     * Reloads the detail only when data is non-null and resultCode equals LOGIN_SUCCESS;
     * requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == ContantParmer.LOGIN_SUCCESS) {
                mPresenter.getNoteDetail(id);
            }
        }
    }

    @Override
    protected void clickTitle() {
        if (td_scroll != null) {
            // Tapping the title scrolls the whole page back to the top.
            td_scroll.smoothScrollTo(0, 0);
        }
    }

    private void onLoadmore() {
        // PAGE is raised before the check, e.g. with pages 3 and PAGE 3 it becomes 4, and the
        // spinner closes with a no-data toast; if a request fails, getOrderComment steps PAGE
        // back.
        PAGE++;
        if (PAGE > pages) {
            closeRefresh();
            ToastUtils.showNoData(activity);
        } else {
            mPresenter.getOrderComment(getOrdemap(), getBean());
        }
    }

    private void onfefresh() {
        PAGE = 1;
        // Until a detail load succeeds, refresh retries the detail instead of the comments,
        // because comments need orderId and tanerId from it.
        if (isSuccess) {
            mPresenter.getOrderComment(getOrdemap(), getBean());
        } else {
            mPresenter.getNoteDetail(id);
        }
    }

    @Override
    public void showFialProgress() {
        // Finishes the pull or load-more animation along with the progress state.
        closeRefresh();
        super.showFialProgress();
    }

    @Override
    public void showSuccessProgress() {
        closeRefresh();
        super.showSuccessProgress();
    }

    /**
     * PAGE 1 ends the pull-down animation and any other page ends load more, so PAGE must still
     * match the request that just ended.
     */
    protected void closeRefresh() {
        if (refresh != null) {
            if (PAGE == 1) {
                refresh.finishRefreshing();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void getNoteDetail(BaseModel<TieDetailBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            TieDetailBean data = body.getData();
            if (data != null) {
                isSuccess = true;
                String is_see = data.is_see;
                /**
                 * 获取鉴定数据
                 */
                AppraisalFastInfo fast = data.getAppraisalFast();
                // Both ids go through ToolUtils.getString before comparing, so a null on either
                // side does not cause equals to be called on null.
                if (fast!=null) {
                    String userId = fast.userId;
                    UserInfo userInfo = Contexts.getUserInfo();
                    if (userInfo != null) {
                        // This local id is the logged-in user's id and shadows the post id field
                        // inside this block.
                        String id = userInfo.id;
                        if (ToolUtils.getString(userId).equals(ToolUtils.getString(id))) {
                            isUser = true;
                        }
                    }
                }
                // The result panel needs a login and either is_see equal to "1" or isUser; &&
                // binds tighter than ||, so isUser alone is enough once logged in.
                if (!TextUtils.isEmpty(Contexts.getSessionId())) {
                    if (!TextUtils.isEmpty(is_see) && is_see.equals("1") || isUser) {
                        td_lay_wei.setVisibility(View.GONE);
                        td_lay_yi.setVisibility(View.VISIBLE);
                    } else {
                        td_lay_wei.setVisibility(View.VISIBLE);
                        td_lay_yi.setVisibility(View.GONE);
                    }
                } else {
                    td_lay_wei.setVisibility(View.VISIBLE);
                    td_lay_yi.setVisibility(View.GONE);
                }
                // setUserData also starts the first comment request and the audio preparation.
                setUserData(data.getAppraisalFast());
                setexpert(data.getExpert());
                tieImgAdapter.setData(data.getList());
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    /**
     * 设置鉴定师信息
     *
     * @param info
     */
    private void setexpert(ExpertInfo info) {
        // A null expert leaves the appraiser views unchanged.
        if (info != null) {
            GlideUtils.loadImageCircle(activity, ToolUtils.getString(info.photo), td_img);
            td_e_name.setText(ToolUtils.getString(info.nickname));
        }
    }

    private void setUserData(AppraisalFastInfo info) {
        if (info != null) {
            Log.d("111111user",info.toString());
            String isAnonymous = info.isAnonymous;
            // The photo and name are shown only when isAnonymous equals "1"; any other value,
            // including null, shows the default avatar and 藏友.
            if (!TextUtils.isEmpty(isAnonymous) && isAnonymous.equals("1")) {
                GlideUtils.loadImageCircle(activity, ToolUtils.getString(info.photo), td_user_img);
                // Prefers serverName, then nickname, then the fixed 藏友.
                if (!TextUtils.isEmpty(info.serverName)) {
                    td_name.setText(ToolUtils.getString(info.serverName));
                } else {
                    if (!TextUtils.isEmpty(info.nickname)) {
                        td_name.setText(ToolUtils.getString(info.nickname));
                    } else {
                        td_name.setText("藏友");
                    }
                }
            } else {
                td_user_img.setImageResource(R.mipmap.morentouxiang);
                td_name.setText("藏友");
            }
            td_time.setText(ToolUtils.getString(info.publishTime));
            td_title.setText(ToolUtils.getString(info.title));
            td_content.setText(ToolUtils.getString(info.description));
            String result;
            // A null result is passed to ToolUtils.getResultType as "-1".
            if (info.result == null) {
                result = "-1";
            } else {
                result = info.result;
            }
            td_e_type.setText(ToolUtils.getResultType(result));
            orderId = info.getOrderId();
            tanerId = info.id;
            // Comments are requested only after orderId and tanerId are set, because getBean reads
            // them.
            mPresenter.getOrderComment(getOrdemap(), getBean());
            String opinionType = info.opinionType;
            // opinionType "1" shows the opinion as text; any other value treats the opinion string
            // as an audio source.
            if (!TextUtils.isEmpty(opinionType) && opinionType.equals("1")) {
                td_lay_yuying.setVisibility(View.GONE);
                td_wenzhi.setVisibility(View.VISIBLE);
                td_wenzhi.setText(ToolUtils.getString(info.opinion));
            } else {
                // Releases any earlier player, so reloading the detail, for example after login,
                // prepares a new one.
                initPlay();
                td_lay_yuying.setVisibility(View.VISIBLE);
                td_wenzhi.setVisibility(View.GONE);
                // Cleared so that taps before the new onPrepared show a toast instead of playing.
                videoPath = "";
                final String path = ToolUtils.getString(info.opinion);
                // prepare runs asynchronously and the duration, in milliseconds, is read once the
                // player is prepared; only then is videoPath set. If any step fails, duration and
                // delTime keep their earlier values, which are 0 on first load.
                try {
                    player.reset();
                    player.setDataSource(path);
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            //获取语音播放总时长
                            duration = mp.getDuration();
                            delTime=duration;
                            td_play_time.setText(ToolUtils.getTimeShort(duration));
                            videoPath = path;
                        }
                    });
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call releases the previous player and installs the completion and error listeners on
     * the new one.
     */
    private void initPlay() {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        //播放完成的监听
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showPlayIcon(false);
                isPause = false;
                delTime=duration;
                td_play_time.setText(duration/1000+"秒");
                if (countDownTimer != null){
                    countDownTimer.cancel();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showPlayIcon(false);
                isPause = false;
                delTime=duration;
                td_play_time.setText(duration/1000+"秒");
                if (countDownTimer != null){
                    countDownTimer.cancel();
                }
                return true;
            }
        });
    }

    /**
     * Expects td_play_icon's drawable to be an AnimationDrawable; stopping also replaces it with a
     * new R.drawable.play_anim.
     */
    private void showPlayIcon(boolean isShow) {
        if (isShow) {
            AnimationDrawable drawable = (AnimationDrawable) td_play_icon.getDrawable();
            drawable.start();
        } else {
            AnimationDrawable drawable = (AnimationDrawable) td_play_icon.getDrawable();
            drawable.stop();
            td_play_icon.setImageResource(R.drawable.play_anim);
        }
    }

    @Override
    public void getOrderComment(BaseModel<ConmmentData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ConmmentData data = body.getData();
            if (data != null) {
                pages=data.pages;
                if (PAGE == 1) {
                    adapter.setData(data.getList());
                } else {
                    adapter.setMoreData(data.getList());
                }
            }
        } else if (PAGE > 1) {
            PAGE--;
        }
    }

    /**
     * 构建评论请求参数
     *
     * @return
     */
    private OrderType getBean() {
        // Built anew on each call; the comment field is set only when the edit box has text, and
        // the target type is always "1".
        OrderType orderType = new OrderType();
        orderType.setOrderId(orderId);
        orderType.setTargetId(tanerId);
        if (!TextUtils.isEmpty(td_edit.getText().toString())) {
            orderType.setComment(td_edit.getText().toString());
        }
        orderType.setTargetType("1");
        Log.d("11111", orderType.toString());
        return orderType;
    }

    private Map<String, String> getOrdemap() {
        // Adds paging to the shared parameters, e.g. PAGE 2 gives pageNum "2", and pageSize comes
        // from SIZE.
        HashMap<String, String> parameter = getMapParameter();
        parameter.put("pageNum", String.valueOf(PAGE));
        parameter.put("pageSize", String.valueOf(SIZE));
        return parameter;
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player and cancels the timer so no tick or listener updates views
        // after the screen is gone.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void getTieComm(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PAGE = 1;
            td_edit.setText("");
            ToolUtils.closeSoft(activity);
            mPresenter.getOrderComment(getOrdemap(), getBean());
        }
        ToastUtils.showLong(activity, body.getMessage());
    }
}
