/*
 * Shows one post's detail screen. initView binds the views, turns off inner scrolling for both
 * lists, hides the order-result controls and asks the presenter for the detail using the id from
 * the intent; pull-to-refresh repeats that request. getNoteDetail fills the author block, the
 * expert block and the image grid. For an opinion that is not text, it builds a fresh MediaPlayer
 * and prepares the opinion source asynchronously. Two views toggle playback through onClick, while
 * a CountDownTimer writes the remaining seconds to td_play_time; onDestroy stops and releases the
 * player and cancels the timer.
 */
package com.alvitra.collection.activity;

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
import com.alvitra.collection.bean.ExpertInfo;
import com.alvitra.collection.bean.TieDetailBean;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;

public class OrdeResultActivity extends MVPActivity implements View.OnClickListener {
    private TwinklingRefreshLayout refresh;
    private RecyclerView recycle;
    private TieDetailAdapter adapter;
    private int pages;
    /**
     * initView overwrites this with the intent extra, which can be null; the presenter is only
     * called when the extra is non-empty.
     */
    private String id = "db20f3aa230449c09de49200eda10a9f";
    private TextView td_name, td_time, td_e_name, td_play_time, td_e_type, td_play, td_title, td_content;
    private EditText td_edit;
    private CountDownTimer countDownTimer;
    private ImageView td_icon, td_e_icon, td_play_icon;
    private RecyclerView td_icon_recycle;
    private MediaPlayer player;
    private LinearLayout td_lay_yuying, td_lay_wei, td_lay_yi;
    private TieImgAdapter tieImgAdapter;
    private TextView td_config;
    /**
     * Set to true after onClick pauses playback. Together with isPlaying, it decides whether the
     * next click pauses or resumes.
     */
    private boolean isPause;
    /**
     * videoPath stays empty until the player has prepared the opinion source, so onClick refuses
     * to play before then.
     */
    private String orderId = "", tanerId = "", videoPath = "";
    /**
     * Length of the prepared audio in milliseconds, from getDuration. It is shown in whole seconds
     * by integer division, so 15750 shows as 15.
     */
    private int duration;
    private TextView td_wenzhi;
    private Object resultNum = "";
    private ScrollView td_scroll;
    private LinearLayout td_yuying;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiedetail;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("帖子详情");
        id = getIntent().getStringExtra(ContantParmer.ID);
        td_scroll = findViewById(R.id.td_scroll);
        refresh = findViewById(R.id.tie_refresh);
        td_e_icon = findViewById(R.id.td_img);
        td_icon = findViewById(R.id.td_user_img);
        td_name = findViewById(R.id.td_name);
        td_time = findViewById(R.id.td_time);
        td_title = findViewById(R.id.td_title);
        td_e_type = findViewById(R.id.td_e_type);
        td_content = findViewById(R.id.td_content);
        td_e_name = findViewById(R.id.td_e_name);
        td_play = findViewById(R.id.td_play);
        td_play_icon = findViewById(R.id.td_play_icon);
        td_play_time = findViewById(R.id.td_play_time);
        td_edit = findViewById(R.id.td_edit);
        td_config = findViewById(R.id.td_config);
        td_lay_wei = findViewById(R.id.td_lay_wei);
        td_lay_yi = findViewById(R.id.td_lay_yi);
        td_yuying = findViewById(R.id.td_yuying);
        td_lay_yuying = findViewById(R.id.td_lay_yuying);
        td_wenzhi = findViewById(R.id.td_wenzhi);

        td_icon_recycle = findViewById(R.id.td_icon_recycle);

        td_config.setOnClickListener(this);
        td_lay_wei.setOnClickListener(this);
        td_play.setOnClickListener(this);
        td_yuying.setOnClickListener(this);

        // Three columns with vertical scrolling turned off, so the image grid never scrolls on its
        // own.
        td_icon_recycle.setLayoutManager(new GridLayoutManager(activity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tieImgAdapter = new TieImgAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                // Opens the picture preview at the tapped position over the adapter's current
                // image list.
                PictureSelector.create(activity).externalPicturePreview(pos, getString(R.string.photo_name), tieImgAdapter.getData());
            }
        });
        td_icon_recycle.setAdapter(tieImgAdapter);

        recycle = findViewById(R.id.tie_recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new TieDetailAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
            }
        });
        recycle.setAdapter(adapter);

        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        // Only pull-down refresh is used here; load-more is switched off.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onfefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadmore();
            }
        });
        EditUtils.showEditNoEmoji(td_edit);
        // With no id in the intent, no detail is requested at start.
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getNoteDetail(id);
        }
        LinearLayout lay_result_bot = findViewById(R.id.lay_result_bot);
        LinearLayout lay_result_liu = findViewById(R.id.lay_result_liu);
        View lay_view = findViewById(R.id.lay_view);
        // Hides the bottom result bar, lay_result_liu, the reply list, td_lay_wei and lay_view,
        // and shows td_lay_yi in their place.
        lay_result_bot.setVisibility(View.GONE);
        lay_result_liu.setVisibility(View.GONE);
        recycle.setVisibility(View.GONE);
        td_lay_wei.setVisibility(View.GONE);
        td_lay_yi.setVisibility(View.VISIBLE);
        lay_view.setVisibility(View.GONE);
    }

    /**
     * Creates a new player for each loaded post. Its completion and error listeners both return
     * the screen to the stopped state: animation off, not paused, delTime back to the full
     * duration, label reset and timer cancelled. onError returns true, so the player treats the
     * error as handled.
     */
    private void initPlay() {
        // Free the player left over from an earlier load before replacing it
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showPlayIcon(false);
                isPause = false;
                delTime = duration;
                td_play_time.setText(duration / 1000 + "秒");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showPlayIcon(false);
                isPause = false;
                delTime = duration;
                td_play_time.setText(duration / 1000 + "秒");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                return true;
            }
        });
    }

    /**
     * Starts or stops the animation on td_play_icon; the cast requires that drawable to be an
     * AnimationDrawable. Stopping also sets the image back to the play_anim resource, so the next
     * start runs on the drawable loaded from that resource.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.td_yuying:
            case R.id.td_play:
                // videoPath is empty until onPrepared has run, so a click before preparation
                // finishes, or after setDataSource threw, only shows a toast.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.showShort(activity, "播放错误");
                    return;
                }
                if (player != null) {
                    // Pauses only while actually playing and not already paused; any other state
                    // resumes. For example, pausing with 7400 ms recorded in delTime and clicking
                    // again starts a 7400 ms countdown alongside player.start.
                    if (player.isPlaying() && !isPause) {
                        player.pause();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        isPause = true;
                        showPlayIcon(false);
                    } else {
                        showTime(delTime);
                        player.start();
                        isPause = false;
                        showPlayIcon(true);
                    }
                }
                break;
        }
    }

    /**
     * Milliseconds of playback left, as last recorded by the countdown. Prepare, completion, error
     * and timer finish all set it to duration, and each play uses it as the countdown start.
     */
    long delTime = 0;


    /**
     * Cancels any running countdown first, so only one timer updates the label. A zero or negative
     * time just shows zero. Otherwise, a timer ticking each second writes the remaining whole
     * seconds and, when it finishes, restores the stopped state the same way the completion
     * listener does.
     */
    private void showTime(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (time <= 0) {
            td_play_time.setText(0 + "秒");
        } else {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Saving each tick lets a later resume continue from the point where a pause
                    // cancelled the timer.
                    delTime = millisUntilFinished;
                    td_play_time.setText(millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    isPause = false;
                    showPlayIcon(false);
                    delTime = duration;
                    td_play_time.setText(duration / 1000 + "秒");
                }
            }.start();
        }
    }

    @Override
    protected void clickTitle() {
        if (td_scroll != null) {
            // Tapping the title scrolls the detail back to the top.
            td_scroll.smoothScrollTo(0, 0);
        }
    }

    private void onLoadmore() {
    }

    private void onfefresh() {
        // Resets PAGE to the first page and reloads the same post; closeRefresh, called from the
        // progress callbacks, ends the refresh.
        PAGE = 1;
        mPresenter.getNoteDetail(id);
    }

    @Override
    public void showFialProgress() {
        super.showFialProgress();
        closeRefresh();
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        closeRefresh();
    }

    /**
     * Finishes both the refresh state and the load-more state, so whichever one is running stops.
     */
    protected void closeRefresh() {
        if (refresh != null) {
            refresh.finishRefreshing();
            refresh.finishLoadmore();
        }
    }

    /**
     * Presenter callback carrying the post detail. On a success code, it passes each part to its
     * helper, and each helper skips a null part. A null data leaves the screen unchanged, and a
     * failure code shows the server message.
     */
    @Override
    public void getNoteDetail(BaseModel<TieDetailBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            TieDetailBean data = body.getData();
            if (data != null) {
                setUserData(data.getAppraisalFast());
                setexpert(data.getExpert());
                tieImgAdapter.setData(data.getList());
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    private void setexpert(ExpertInfo info) {
        if (info != null) {
            GlideUtils.loadImageCircle(activity, ToolUtils.getString(info.photo), td_e_icon);
            td_e_name.setText(ToolUtils.getString(info.nickname));
        }
    }

    /**
     * Fills the author fields and keeps orderId and tanerId. A null result becomes "-1" before
     * getResultType picks the label. An opinionType of "1" shows the opinion as text; any other
     * value, null included, treats opinion as an audio source and prepares a new player for it.
     */
    private void setUserData(AppraisalFastInfo info) {
        if (info != null) {
            GlideUtils.loadImageCircle(activity, ToolUtils.getString(info.photo), td_icon);
            td_name.setText(ToolUtils.getString(info.nickname));
            td_time.setText(ToolUtils.getString(info.publishTime));
            td_title.setText(ToolUtils.getString(info.title));
            td_content.setText(ToolUtils.getString(info.description));
            String result;
            if (info.result == null) {
                result = "-1";
            } else {
                result = info.result;
            }
            td_e_type.setText(ToolUtils.getResultType(result));
            orderId = info.getOrderId();
            tanerId = info.id;
            String opinionType = info.opinionType;
            if (!TextUtils.isEmpty(opinionType) && opinionType.equals("1")) {
                td_lay_yuying.setVisibility(View.GONE);
                td_wenzhi.setVisibility(View.VISIBLE);
                td_wenzhi.setText(ToolUtils.getString(info.opinion));
            } else {
                initPlay();
                td_lay_yuying.setVisibility(View.VISIBLE);
                td_wenzhi.setVisibility(View.GONE);
                // Cleared before preparing, so the previous post's source cannot be played while
                // the new one loads.
                videoPath = "";
                final String path = ToolUtils.getString(info.opinion);
                // prepareAsync() loads the source in the background, and videoPath is set only once
                // it is prepared. If loading fails, duration and delTime keep their earlier values.
                try {
                    // reset puts the player in the idle state, where setDataSource is allowed.
                    player.reset();
                    player.setDataSource(path);
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            duration = mp.getDuration();
                            delTime = duration;
                            td_play_time.setText(duration / 1000 + "秒");
                            videoPath = path;
                        }
                    });
                    player.prepareAsync();
                } catch (Exception e) {
                    videoPath = "";
                    e.printStackTrace();
                    Log.d("111111", e.toString());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player's native resources, and cancels the countdown so
        // its ticks stop touching the views after the screen is gone.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();

        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
