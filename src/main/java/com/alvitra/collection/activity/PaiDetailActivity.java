/*
 * Shows one auction lot. initView reads the lot id from the launching intent, binds the views and
 * asks the presenter for the detail. The getPaiDetail callback then fills the banner, the three
 * HTML tabs, the price and parameter rows, the latest-bid list and the bottom buttons, and
 * requests the shop card, which arrives in getStoreData. showTime turns the lot's status and
 * start/end times into a status label and a CountDownTimer; when a not-started countdown finishes,
 * it rolls into the running countdown. A scroll listener fades in the top bar, taps open other
 * screens or the reminder, share and login flows, and both pull-to-refresh and a login result
 * reload the detail.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.alvitra.collection.adapter.BidAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.PaiDetail;
import com.alvitra.collection.bean.PaiInfo;
import com.alvitra.collection.bean.Record;
import com.alvitra.collection.bean.Share;
import com.alvitra.collection.bean.StoreData;
import com.alvitra.collection.body.Remind;
import com.alvitra.collection.intef.IChoseIndex;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ShareUtil;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.LoadMoreView;
import com.alvitra.collection.view.PullDownView;
import com.alvitra.collection.view.SizeScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍卖详情
 */
public class PaiDetailActivity extends MVPActivity implements View.OnClickListener {
    //信息
    private TextView paidetail_one_text, paidetail_two_text, paidetail_thr_text, paidetail_friendly;
    /**
     * Underline bars under the three tab titles; showLay makes only the selected one VISIBLE and
     * keeps the others INVISIBLE, so the tab row does not shift.
     */
    private View paidetail_one_view, paidetail_two_view, paidetail_thr_view;
    private LinearLayout paidetail_one_lay, paidetail_two_lay, paidetail_thr_lay, paidetail_stateLay;
    /**
     * Container shown only while tab 1 is selected; showLay sets it to GONE for tabs 2 and 3.
     */
    private LinearLayout paidetail_lay;
    /**
     * One WebView is shared by all three tabs; showLay reloads it with the selected tab's HTML on
     * every switch.
     */
    private WebView paidetail_web;
    /**
     * Selected tab, 1 to 3, starting at 1; it survives refreshes, so getPaiDetail redraws the same
     * tab after new data arrives.
     */
    private int fuType = 1;
    /**
     * HTML bodies for the three tabs, empty until getPaiDetail fills them, so a tab opened before
     * the response shows only the CSS wrapper.
     */
    private String onecontent = "";
    private String twocontent = "";
    private String thrcontent = "";
    // 状态
    private TextView paidetail_name, paidetail_currentPic, paidetail_mepicNum, paidetail_totalpicNum, paidetail_manNum,
            paidetail_remindNum;
    //详细参数
    private TextView paidetail_startPrice, paidetail_range, paidetail_hold, paidetail_delayed, paidetail_brokerage,
            paidetail_freight, paidetail_startTime, paidetail_endTime, paidetail_service;
    //拍卖状态
    private TextView paidetail_state, paidetail_time;
    //店铺信息
    private LinearLayout paidetail_stroe;
    private ImageView paidetail_stroe_icon;
    private TextView paidetail_stroe_name, paidetail_stroe_state, paidetail_stroe_painum,
            paidetail_stroe_jiaonum, paidetail_stroe_in, paidetail_stroe_follow;
    //轮播图
    private Banner paidetail_banner;
    //滚动
    private SizeScrollView scroll;
    private View paidetail_topView;
    private LinearLayout paidetail_back, paidetail_share, paidetail_mess;
    private ImageView paidetail_back_icon, paidetail_share_icon, paidetail_mess_icon;
    private TextView paidetail_topText;
    private TextView paidetail_chu, paidetail_bot_zixun, paidetail_bot_tixin,
            paidetail_bot_appraisal, paidetail_bot_resemble, paidetail_bot_proxy;
    //最新出价
    private RecyclerView paidetail_recycle;
    private TwinklingRefreshLayout refresh;
    private LinearLayout paidetail_bid;
    private TextView paidetail_recordnum;

    private BidAdapter adapter;
    /**
     * Lot id from the launching intent; it drives the first detail request, every reload and the
     * share link.
     */
    private String id = "";
    /**
     * End and start times after ToolUtils.getDefTime, stored by showTime and read later by
     * showBotState, the countdown finish and the reminder check.
     */
    private String endTime = "";
    private String startTime = "";
    /**
     * Bid records from the latest response, forwarded to the full bid list screen.
     */
    private List<Record> recordList;
    /**
     * Image URLs from the latest response, used by the banner and sent to the appraisal order
     * screen.
     */
    private List<String> picList;
    /**
     * Lot data from the latest response; it is passed whole to the offer screen and supplies the
     * goods id for reminders.
     */
    private PaiInfo info;
    /**
     * Shop id of the lot; while it is empty no shop card request is made.
     */
    private String shopid = "";
    /**
     * Category name, category id and lot name cached by showData for the similar-auctions and
     * appraisal intents.
     */
    private String className = "";
    private String classId = "";
    private String name = "";
    /**
     * Share payload created once in initView; showData later writes the lot name into it as its
     * text.
     */
    private Share share;
    /**
     * Status code stored by showTime, with null turned into "0"; the bid adapter and the bid list
     * screen both receive it.
     */
    private String dealStatus = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paidetail;
    }

    @Override
    protected void initView() {
        // The id must be read before setShare runs, because the share link ends with it.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra(ContantParmer.ID);
        }
        paidetail_banner = (Banner) findViewById(R.id.paidetail_banner);
        scroll = (SizeScrollView) findViewById(R.id.paidetail_scroll);
        paidetail_topView = findViewById(R.id.paidetail_topView);
        paidetail_back = (LinearLayout) findViewById(R.id.paidetail_back);
        paidetail_back_icon = (ImageView) findViewById(R.id.paidetail_back_icon);
        paidetail_share = (LinearLayout) findViewById(R.id.paidetail_share);
        paidetail_share_icon = (ImageView) findViewById(R.id.paidetail_share_icon);
        paidetail_mess = (LinearLayout) findViewById(R.id.paidetail_mess);
        paidetail_mess_icon = (ImageView) findViewById(R.id.paidetail_mess_icon);
        paidetail_topText = (TextView) findViewById(R.id.paidetail_topText);
        paidetail_chu = (TextView) findViewById(R.id.paidetail_chu);
        paidetail_bot_zixun = (TextView) findViewById(R.id.paidetail_bot_zixun);
        paidetail_bot_tixin = (TextView) findViewById(R.id.paidetail_bot_tixin);
        paidetail_bot_appraisal = (TextView) findViewById(R.id.paidetail_bot_appraisal);
        paidetail_bot_resemble = (TextView) findViewById(R.id.paidetail_bot_resemble);
        paidetail_bot_proxy = (TextView) findViewById(R.id.paidetail_bot_proxy);
        paidetail_bid = (LinearLayout) findViewById(R.id.paidetail_bid);
        paidetail_recordnum = (TextView) findViewById(R.id.paidetail_recordnum);
        paidetail_recycle = (RecyclerView) findViewById(R.id.paidetail_recycle);
        // Vertical scrolling is switched off so the bid rows lay out at full height inside the
        // outer scroll view instead of scrolling on their own.
        paidetail_recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        refresh = (TwinklingRefreshLayout) findViewById(R.id.paidetail_refresh);
        refresh.setHeaderView(new PullDownView(activity));
        refresh.setBottomView(new LoadMoreView(activity));
        // Only pull-down refresh is used; load-more is off, which is why onLoadMore stays empty.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                //加载刷新
                onfefresh();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                //加载更多
            }
        });
        //adapter数据
        adapter = new BidAdapter(activity, new IItemClickListener() {
        });
        paidetail_recycle.setAdapter(adapter);
        paidetail_one_lay = (LinearLayout) findViewById(R.id.paidetail_one_lay);
        paidetail_friendly = (TextView) findViewById(R.id.paidetail_friendly);
        paidetail_one_text = (TextView) findViewById(R.id.paidetail_one_text);
        paidetail_one_view = findViewById(R.id.paidetail_one_view);
        paidetail_two_lay = (LinearLayout) findViewById(R.id.paidetail_two_lay);
        paidetail_two_text = (TextView) findViewById(R.id.paidetail_two_text);
        paidetail_two_view = findViewById(R.id.paidetail_two_view);
        paidetail_thr_lay = (LinearLayout) findViewById(R.id.paidetail_thr_lay);
        paidetail_thr_text = (TextView) findViewById(R.id.paidetail_thr_text);
        paidetail_thr_view = findViewById(R.id.paidetail_thr_view);
        paidetail_lay = (LinearLayout) findViewById(R.id.paidetail_lay);
        paidetail_stateLay = (LinearLayout) findViewById(R.id.paidetail_stateLay);
        paidetail_name = (TextView) findViewById(R.id.paidetail_name);
        paidetail_currentPic = (TextView) findViewById(R.id.paidetail_currentPic);
        paidetail_mepicNum = (TextView) findViewById(R.id.paidetail_mepicNum);
        paidetail_totalpicNum = (TextView) findViewById(R.id.paidetail_totalpicNum);
        paidetail_manNum = (TextView) findViewById(R.id.paidetail_manNum);
        paidetail_remindNum = (TextView) findViewById(R.id.paidetail_remindNum);
        paidetail_web = (WebView) findViewById(R.id.paidetail_web);
        paidetail_startPrice = (TextView) findViewById(R.id.paidetail_startPrice);
        paidetail_range = (TextView) findViewById(R.id.paidetail_range);
        paidetail_hold = (TextView) findViewById(R.id.paidetail_hold);
        paidetail_delayed = (TextView) findViewById(R.id.paidetail_delayed);
        paidetail_brokerage = (TextView) findViewById(R.id.paidetail_brokerage);
        paidetail_freight = (TextView) findViewById(R.id.paidetail_freight);
        paidetail_startTime = (TextView) findViewById(R.id.paidetail_startTime);
        paidetail_endTime = (TextView) findViewById(R.id.paidetail_endTime);
        paidetail_service = (TextView) findViewById(R.id.paidetail_service);
        paidetail_state = (TextView) findViewById(R.id.paidetail_state);
        paidetail_time = (TextView) findViewById(R.id.paidetail_time);
        paidetail_stroe = (LinearLayout) findViewById(R.id.paidetail_stroe);
        paidetail_stroe_icon = (ImageView) findViewById(R.id.paidetail_stroe_icon);
        paidetail_stroe_name = (TextView) findViewById(R.id.paidetail_stroe_name);
        paidetail_stroe_state = (TextView) findViewById(R.id.paidetail_stroe_state);
        paidetail_stroe_painum = (TextView) findViewById(R.id.paidetail_stroe_painum);
        paidetail_stroe_jiaonum = (TextView) findViewById(R.id.paidetail_stroe_jiaonum);
        paidetail_stroe_in = (TextView) findViewById(R.id.paidetail_stroe_in);
        paidetail_stroe_follow = (TextView) findViewById(R.id.paidetail_stroe_follow);
        paidetail_stroe.setOnClickListener(this);
        paidetail_stroe_in.setOnClickListener(this);
        paidetail_stroe_follow.setOnClickListener(this);
        paidetail_one_lay.setOnClickListener(this);
        paidetail_two_lay.setOnClickListener(this);
        paidetail_thr_lay.setOnClickListener(this);
        paidetail_bid.setOnClickListener(this);
        paidetail_back.setOnClickListener(this);
        paidetail_chu.setOnClickListener(this);
        paidetail_mess_icon.setOnClickListener(this);
        paidetail_share_icon.setOnClickListener(this);
        paidetail_bot_zixun.setOnClickListener(this);
        paidetail_bot_tixin.setOnClickListener(this);
        paidetail_bot_appraisal.setOnClickListener(this);
        paidetail_bot_resemble.setOnClickListener(this);
        paidetail_bot_proxy.setOnClickListener(this);
        //默认渐变
        paidetail_topView.setAlpha(0);
        // Fades the top bar in as the page scrolls. Alpha is the scrolled distance divided by
        // 260dp in pixels, capped at 1; above 0.5 the buttons switch to the solid style and the
        // title appears.
        scroll.setlistener(new SizeScrollView.OnMoveListener() {
            @Override
            public void onMove(int distance) {
                // A distance of zero or less counts as 1 pixel, so the ratio is never negative.
                distance = distance <= 0 ? 1 : distance;
                // Example: if 260dp is 780 px, a distance of 390 gives exactly 0.5, which still
                // uses the faded style because the switch needs more than 0.5; a distance of 400
                // gives about 0.51 and switches.
                float dis = (distance * 1.0f / (ToolUtils.dip2px(activity, 260) * 1.0f));
                dis = dis >= 1 ? 1 : dis;
                Log.d("1111111111111", "distance222222" + dis);
                paidetail_topView.setAlpha(dis);
                if (dis > 0.5f) {
                    paidetail_back.setBackground(getResources().getDrawable(R.drawable.circle_alphe_two));
                    paidetail_back_icon.setImageResource(R.mipmap.back);

                    paidetail_share.setBackground(getResources().getDrawable(R.drawable.circle_alphe_two));
                    paidetail_share_icon.setImageResource(R.mipmap.fenxiang1);

                    paidetail_mess.setBackground(getResources().getDrawable(R.drawable.circle_alphe_two));
                    paidetail_mess_icon.setImageResource(R.mipmap.xiaoxi3);

                    paidetail_topText.setVisibility(View.VISIBLE);
                } else {
                    paidetail_back.setBackground(getResources().getDrawable(R.drawable.circle_alphe));
                    paidetail_back_icon.setImageResource(R.mipmap.back2);

                    paidetail_share.setBackground(getResources().getDrawable(R.drawable.circle_alphe));
                    paidetail_share_icon.setImageResource(R.mipmap.fenxiang5);
                    paidetail_mess.setBackground(getResources().getDrawable(R.drawable.circle_alphe));
                    paidetail_mess_icon.setImageResource(R.mipmap.xiaoxi5);
                    paidetail_topText.setVisibility(View.GONE);
                    // Below 0.1, about 26dp of scroll, the bar is hidden completely instead of
                    // left faintly visible.
                    if (dis <0.1f){
                        paidetail_topView.setAlpha(0);
                    }
                }
            }
        });
        // setShare runs before the detail request, so the share object exists by the time showData
        // writes the lot name into it.
        setShare();
        initWB();
        //设置图片 同一高度
        ToolUtils.getHeightSame(activity, paidetail_banner);
        // Without an id no request is sent, and the page keeps its empty views.
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getPaiDetail(id);
        }
    }

    /**
     * 店铺数据
     *
     * @param body
     */
    @Override
    public void getStoreData(BaseModel<StoreData> body) {
        // The shop card is filled only when the code is a success and data is present; otherwise
        // the card keeps its layout defaults.
        if (ToolUtils.isSuccess(body.getCode())) {
            final StoreData data = body.getData();
            if (data != null) {
                GlideUtils.loadImage(activity, data.photo, paidetail_stroe_icon);
                paidetail_stroe_name.setText(ToolUtils.getString(data.name));
                paidetail_stroe_painum.setText(ToolUtils.getString(data.auctionGoodsCount + ""));
                paidetail_stroe_jiaonum.setText(ToolUtils.getString(data.dealCount + ""));
                String shopType = data.shopType;
                // shopType "2" shows 企业 and "1" shows 个体; any other value, including null or
                // empty, shows 自营.
                if (!TextUtils.isEmpty(shopType) && shopType.equals("2")) {
                    paidetail_stroe_state.setText("企业");
                } else if (!TextUtils.isEmpty(shopType) && shopType.equals("1")) {
                    paidetail_stroe_state.setText("个体");
                } else {
                    paidetail_stroe_state.setText("自营");
                }


            }
        }
    }

    /**
     * 刷新
     */
    private void onfefresh() {
        // Reloads with the same id; close() ends the pull-down header once the presenter reports
        // success or failure.
        mPresenter.getPaiDetail(id);
    }

    /**
     * 拍卖详情数据
     *
     * @param body
     */
    @Override
    public void getPaiDetail(BaseModel<PaiDetail> body) {
        // A non-success code changes nothing on screen.
        if (ToolUtils.isSuccess(body.getCode())) {
            PaiDetail data = body.getData();

            this.info = data.auctionGoods;
            shopid = info.shopId;
            //店铺信息
            if (!TextUtils.isEmpty(shopid)) {
                // The shop card comes from a second request, whose answer arrives in getStoreData.
                mPresenter.getStoreData(shopid);
            }
            this.picList = data.list;
            //轮播图
            setBanner(data.list);
            // The notice arrives as HTML and is rendered into a plain TextView through
            // Html.fromHtml.
            paidetail_friendly.setText(Html.fromHtml(data.friendly.content));

            onecontent = ToolUtils.getString(data.auctionGoods.introduction);
            twocontent = ToolUtils.getString(data.careful.content);
            thrcontent = ToolUtils.getString(data.service.content);

            // showData must run before showrecordData and showBotState. Through showTime it sets
            // dealStatus, which the adapter receives, and startTime, which showBotState compares
            // against the present.
            showData(data.auctionGoods);

            this.recordList = data.recordList;
            //最新出价
            showrecordData(recordList);

            //底部按钮
            showBotState(data.auctionGoods);


            // Redraws the currently selected tab with the new HTML, so a refresh keeps the user's
            // tab.
            showLay(fuType);
        }
    }

    /**
     * 底部按钮显示
     *
     * @param info
     */
    private void showBotState(PaiInfo info) {
        // All four trade buttons are hidden first and then shown by status. An empty status skips
        // this and leaves them as they were, while an unknown non-empty status leaves all four
        // hidden.
        if (info != null) {
            // Reads the lot's raw status rather than the field, so null here means no change
            // instead of the "0" default that showTime uses.
            String dealStatus = info.dealStatus;
            if (!TextUtils.isEmpty(dealStatus)) {
                paidetail_bot_appraisal.setVisibility(View.GONE);
                paidetail_bot_resemble.setVisibility(View.GONE);
                paidetail_bot_proxy.setVisibility(View.GONE);
                paidetail_chu.setVisibility(View.GONE);
                if (dealStatus.equals("1") || dealStatus.equals("2")) {
                    //0未开始 1成功  2已流拍  3进行中
                    //鉴定 相似
                    paidetail_bot_appraisal.setVisibility(View.VISIBLE);
                    paidetail_bot_resemble.setVisibility(View.VISIBLE);
                } else if (dealStatus.equals("0")) {
                    //鉴定
                    paidetail_bot_appraisal.setVisibility(View.VISIBLE);
                    // For a lot not yet started, the proxy and direct bid buttons appear only when
                    // setTimeValue on startTime is zero or less, which the code treats as the
                    // start having passed.
                    if (ToolUtils.setTimeValue(startTime) <= 0) {
                        paidetail_bot_proxy.setVisibility(View.VISIBLE);
                        paidetail_chu.setVisibility(View.VISIBLE);
                    }
                } else if (dealStatus.equals("3")) {
                    paidetail_bot_appraisal.setVisibility(View.VISIBLE);
                    paidetail_bot_proxy.setVisibility(View.VISIBLE);
                    paidetail_chu.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 最新出价
     *
     * @param list
     */
    private void showrecordData(List<Record> list) {
        if (ToolUtils.isList(list)) {

        }
        // The record count comes from info, which getPaiDetail assigns before calling this.
        paidetail_recordnum.setText(ToolUtils.getString(info.offerpriceCount + "条"));
        adapter.setState(dealStatus);
        adapter.setData(list);
    }

    /**
     * 当前拍卖状态数据
     *
     * @param info
     */
    private void showData(PaiInfo info) {
        // A null lot leaves the fields, the share text and the countdown untouched.
        if (info != null) {
            className = ToolUtils.getString(info.className);
            classId = ToolUtils.getString(info.classId);
            name = ToolUtils.getString(info.name);
            share.setContant(ToolUtils.getString(info.name));
            paidetail_name.setText(ToolUtils.getString(info.name));
            // Shown prices are the *Sec fields with a ¥ prefix.
            paidetail_currentPic.setText("¥" + ToolUtils.getString(info.dealPriceSec + ""));
            paidetail_mepicNum.setText(ToolUtils.getString(info.offerpriceCount + "次出价"));
            paidetail_totalpicNum.setText(ToolUtils.getString(info.bidNum + "人出价"));
            paidetail_manNum.setText(ToolUtils.getString(info.hits + "人围观"));
            paidetail_remindNum.setText(ToolUtils.getString(info.remindNum + "人设置提醒"));

            //参数
            paidetail_startPrice.setText("¥" + ToolUtils.getString(info.startPriceSec + ""));
            paidetail_range.setText("¥" + ToolUtils.getString(info.priceIncreaseSec + ""));
            // Reserve price and commission are shown only as present or absent: a value above zero
            // shows 有, and zero or below shows 无.
            if (info.reservePriceSec > 0) {
                paidetail_hold.setText("有");
            } else {
                paidetail_hold.setText("无");
            }
            paidetail_delayed.setText(ToolUtils.getString(info.delayPeriod) + "分钟/次");

            if (info.commisionPercent > 0) {
                paidetail_brokerage.setText("有");
            } else {
                paidetail_brokerage.setText("无");
            }
            paidetail_freight.setText("¥" + ToolUtils.getString(info.freightSec + ""));

            // Start and end are formatted as month/day hour:minute, with no year.
            paidetail_startTime.setText(TimeUtil.getTime(info.startTime, "MM/dd HH:mm"));
            paidetail_endTime.setText(TimeUtil.getTime(info.endTime, "MM/dd HH:mm"));

            //支持无理由退货  isSeven
            if (!TextUtils.isEmpty(info.isSeven) && info.isSeven.equals("0")) {
                // Only isSeven equal to "0" reaches this line; any other value, or null, shows the
                // unsupported text.
                paidetail_service.setText("支持7天无理由退货");
            } else {
                paidetail_service.setText("不支持7天无理由退货");
            }
            //时间
            showTime(info);
        }
    }

    /**
     * Prefix placed before each countdown value. onTick reads it on every tick, so it must be set
     * before showcountDownTime is called.
     */
    String timeText = "";

    /**
     * 拍卖状态与倒计时
     *
     * @param info
     */
    private void showTime(PaiInfo info) {
        // The normalised times are stored in fields so later callbacks all use the same values.
        endTime = ToolUtils.getDefTime(info.endTime);
        startTime = ToolUtils.getDefTime(info.startTime);
        //拍卖状态
        dealStatus = info.dealStatus == null ? "0" : info.dealStatus;
        // Any running timer is cancelled first, so a refresh never leaves two timers writing the
        // same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Finished lots get no countdown, only the result text on a red strip.
        if (dealStatus.equals("1") || dealStatus.equals("2")) {
            paidetail_state.setText("已结束");
            if (dealStatus.equals("1")) {
                paidetail_time.setText("拍品已成交");
            } else if (dealStatus.equals("2")) {
                paidetail_time.setText("拍品已流拍");
            }
            //0未开始 1成功  2已流拍  3进行中
            paidetail_stateLay.setBackground(ToolUtils.showBackground(activity, R.color.red));
        } else if (dealStatus.equals("0") || dealStatus.equals("3")) {
            long time = 0;
            if (dealStatus.equals("3")) {
                paidetail_state.setText("进行中");
                timeText = "距离结束";
                // The result is treated as milliseconds left. Example: an end 90 s away gives
                // 90000 and starts a timer; an end already passed gives zero or less, and the
                // processing text is shown instead.
                time = ToolUtils.setTimeValue(endTime);
                if (time > 0) {
                    showcountDownTime(time, dealStatus);
                } else {
                    paidetail_state.setText("已结束");
                    paidetail_time.setText("拍卖已结束正在处理中");

                }
                paidetail_stateLay.setBackground(ToolUtils.showBackground(activity, R.color.red));
            } else if (dealStatus.equals("0")) {
                //0未开始 1成功  2已流拍  3进行中
                paidetail_stateLay.setBackground(ToolUtils.showBackground(activity, com.luck.picture.lib.R.color.blue));
                paidetail_state.setText("未开始");
                timeText = "距离开始";
                // If the status is still "0" but the start has passed, the screen jumps straight
                // to the running state and counts down to the end. It passes "3" so that the
                // timer's finish shows the ended text.
                time = ToolUtils.setTimeValue(startTime);
                if (time > 0) {
                    showcountDownTime(time, dealStatus);
                } else {
                    paidetail_stateLay.setBackground(ToolUtils.showBackground(activity, R.color.red));
                    paidetail_state.setText("进行中");
                    timeText = "距离结束";
                    showcountDownTime(ToolUtils.setTimeValue(endTime), "3");
                }
            }
        }
    }

    /**
     * At most one countdown is active: each new one cancels the previous one, and onDestroy
     * cancels the last.
     */
    private CountDownTimer countDownTimer;
    private void showcountDownTime(long time, final String state) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer runs 5 s past the given time and ticks every second. Example: 60000 ms left
        // gives a 65000 ms timer, so onFinish fires about 5 s after the target moment.
        countDownTimer = new CountDownTimer(time + 5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                paidetail_time.setText(timeText + ToolUtils.getTimeShort(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // A finishing "0" timer means the auction has just started. The label switches to
                // running, the end countdown replaces this timer and the bid buttons appear
                // without reloading. Any other state means the end was reached.
                if (state.equals("0")) {
                    paidetail_state.setText("进行中");
                    timeText = "距离结束";
                    showcountDownTime(ToolUtils.setTimeValue(endTime), "3");
                    paidetail_bot_proxy.setVisibility(View.VISIBLE);
                    paidetail_chu.setVisibility(View.VISIBLE);
                    paidetail_stateLay.setBackground(ToolUtils.showBackground(activity, R.color.red));
                } else {
                    paidetail_state.setText("已结束");
                    paidetail_time.setText("拍卖已结束正在处理中");
                    paidetail_stateLay.setBackground(ToolUtils.showBackground(activity, R.color.red));

                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks cannot write to the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Title, link and icon are fixed here; the text stays unset until showData supplies the lot
     * name.
     */
    private void setShare() {
        share = new Share();
        share.setTitle("藏品开门");
        share.setUrl("http://m.shop.example/auction/auction-detail/" + id);
        share.setPic(R.mipmap.share);
    }

    /**
     * Routes taps by view id. Similar auctions, proxy bid, bid and support go through isLogin;
     * store, messages, bid list and appraisal open directly.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.paidetail_stroe_in:
            case R.id.paidetail_stroe:
                //店铺
                intent = new Intent(activity, StoreListActivity.class);
                intent.putExtra(ContantParmer.ID, shopid);
                startActivity(intent);
                break;
            // Following only shows a toast; no request is made.
            case R.id.paidetail_stroe_follow:
                //关注店铺
                ToastUtils.showShort(activity, "关注店铺");
                break;
            case R.id.paidetail_one_lay:
                fuType = 1;
                showLay(fuType);
                break;
            case R.id.paidetail_two_lay:
                fuType = 2;
                showLay(fuType);
                break;
            case R.id.paidetail_thr_lay:
                fuType = 3;
                showLay(fuType);
                break;
            case R.id.paidetail_back:
                //返回
                finish();
                break;
            case R.id.paidetail_share_icon:
                //分享
                PopUtils.newIntence().showSHare(activity, paidetail_share_icon, new IChoseIndex() {
                    @Override
                    public void onIndex(int pos) {
                        switch (pos) {
                            case 1:
                                //微信好友
                                share.setType(1);
                                ShareUtil.shareWX(activity, share);
                                break;
                            case 2:
                                //微信朋友圈
                                share.setType(2);
                                ShareUtil.shareWX(activity, share);
                                break;
                            case 3:
                                //qq空间
                                ShareUtil.shareQzone(activity, share);
                                break;
                            case 4:
                                //qq
                                ShareUtil.shareQQ(activity, share);
                                break;
                            case 5:
                                //微博
                                ShareUtil.shareWB(activity, shareHandler, share);
                                break;
                        }

                    }
                });
                break;
            case R.id.paidetail_mess_icon:
                //消息
                startActivity(new Intent(activity, MessActivity.class));
                break;
            case R.id.paidetail_bid:
                //出价列表
                intent = new Intent(activity, BidListActivity.class);
                intent.putExtra(ContantParmer.STATE, dealStatus);
                // The records travel as a parcelable list, so each Record must be Parcelable;
                // dealStatus goes along so that screen knows the lot's state.
                intent.putParcelableArrayListExtra(ContantParmer.LIST, (ArrayList) recordList);
                startActivity(intent);
                break;
            case R.id.paidetail_bot_zixun:
                //咨询客服
                isLogin(KeFuActivity.class);
                break;
            case R.id.paidetail_bot_tixin:
                //提醒
                showTixin();
                break;
            case R.id.paidetail_bot_appraisal:
                //委托鉴定
                intent = new Intent(activity, CommitorderActivity.class);
                intent.putExtra(ContantParmer.WENWU_TYPE, classId);
                intent.putExtra(ContantParmer.NAME, name);
                intent.putExtra(ContantParmer.ITYPE, 1);
                // picList is sent as Serializable and is still null if no detail has loaded.
                intent.putExtra(ContantParmer.LIST, (Serializable) picList);
                startActivity(intent);
                break;
            case R.id.paidetail_bot_resemble:
                //相似拍卖
                intent = new Intent(activity, PaiListActivity.class);
                intent.putExtra(ContantParmer.NAME, className);
                isLogin(intent);
                break;
            case R.id.paidetail_bot_proxy:
                //委托出价
                intent = new Intent(activity, OfferPriceActivity.class);
                // One offer screen serves both buttons: INDEX 1 for proxy bidding and 2 for a
                // direct bid, each with the full lot.
                intent.putExtra(ContantParmer.INDEX, 1);
                intent.putExtra(ContantParmer.DATA_BEAN, info);
                isLogin(intent);
                break;
            case R.id.paidetail_chu:
                //出价
                intent = new Intent(activity, OfferPriceActivity.class);
                intent.putExtra(ContantParmer.INDEX, 2);
                intent.putExtra(ContantParmer.DATA_BEAN, info);
                isLogin(intent);
                break;

        }

    }

    /**
     * A non-empty session id counts as signed in. In that case a lot not yet started gets remind
     * type 1, a lot with at least 30 minutes left gets type 2, and otherwise a toast explains why
     * no reminder is set. When signed out, a dialog offers the login screen with request code 1.
     */
    private void showTixin() {
        long timeNum = 0;

        if (!TextUtils.isEmpty(Contexts.getSessionId())) {
            // 30 minutes is 1,800,000 ms. Example: 20 minutes left gives 1,200,000, which is below
            // the limit, so a running lot falls through to the 30-minute toast.
            timeNum = ToolUtils.setTimeValue(ToolUtils.getDefTime(endTime));
            long futureTime = ToolUtils.setTimeValue(ToolUtils.getDefTime(startTime));
            if (futureTime > 0) {
                //如果没开始
                mPresenter.getRemindAdd(getBean(1));
            } else if (timeNum >= 30 * 60 * 1000) {
                mPresenter.getRemindAdd(getBean(2));

            } else {
                // An empty status, or "1" or "2", counts as ended; any other status reaching here
                // is within its last 30 minutes.
                if (TextUtils.isEmpty(dealStatus)) {
                    ToastUtils.showShort(activity, "拍卖已结束");
                } else {
                    if (dealStatus.equals("1") || dealStatus.equals("2")) {
                        ToastUtils.showShort(activity, "拍卖已结束");
                    } else {
                        ToastUtils.showShort(activity, "结束前30分钟内不能提醒");
                    }
                }
            }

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

    /**
     * 添加提醒
     *
     * @param index
     * @return
     */
    private Remind getBean(int index) {
        // Builds the reminder body: the goods id from the loaded lot (empty if none is loaded),
        // the remind type as the string "1" or "2", and an empty phone.
        Remind remind = new Remind();
        Contexts.getUserInfo();
        String phone = "";
        remind.setPhone(phone);
        String id = "";
        if (this.info != null) {
            id = this.info.id;
        }
        remind.setGoodsId(ToolUtils.getString(id));
        remind.setRemindType(index + "");
        return remind;
    }

    /**
     * 添加提醒回调
     *
     * @param body
     */
    @Override
    public void getRemindAdd(BaseModel body) {
        // The server message is shown as a toast whether or not the code is a success.
        if (ToolUtils.isSuccess(body.getCode())) {

        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /*登录回调*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data and the login result code reloads the detail, whatever the request
        // code. A one-shot 1000 ms CountDownTimer provides a one-second delay before the reload.
        if (data != null && resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            //返回实现自动刷新
            new CountDownTimer(1000L, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    mPresenter.getPaiDetail(id);
                }
            }.start();
        }
    }

    private void showWebData(String content) {
        // Wraps the tab body in a document whose header holds the shared CSS from Contexts. It is
        // loaded as UTF-8 HTML with no base URL, so relative links in the content have nothing to
        // resolve against.
        String html = "<html><header>" + Contexts.css + "</header>" + ToolUtils.getString(content) + "</html>";
        paidetail_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Resets all three tab titles to the plain colour with hidden underlines, then highlights one.
     * Type 1 also shows paidetail_lay, and any type other than 1 or 2 selects tab 3.
     */
    private void showLay(int type) {
        paidetail_one_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
        paidetail_one_view.setVisibility(View.INVISIBLE);
        paidetail_two_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
        paidetail_two_view.setVisibility(View.INVISIBLE);
        paidetail_thr_text.setTextColor(ToolUtils.showColor(activity, R.color.text3));
        paidetail_thr_view.setVisibility(View.INVISIBLE);

        paidetail_lay.setVisibility(View.GONE);
        if (type == 1) {
            paidetail_lay.setVisibility(View.VISIBLE);
            paidetail_one_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
            paidetail_one_view.setVisibility(View.VISIBLE);
            showWebData(onecontent);
        } else if (type == 2) {
            paidetail_two_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
            paidetail_two_view.setVisibility(View.VISIBLE);
            showWebData(twocontent);
        } else {
            paidetail_thr_text.setTextColor(ToolUtils.showColor(activity, R.color.yellow));
            paidetail_thr_view.setVisibility(View.VISIBLE);
            showWebData(thrcontent);
        }
    }

    /**
     * Both the failure and the success hooks end the pull-down refresh, so the header closes
     * whatever the result.
     */
    @Override
    public void showFialProgress() {
        super.showFialProgress();
        close();
    }

    private void close() {
        if (refresh != null) {
            refresh.finishRefreshing();
        }
    }

    @Override
    public void showSuccessProgress() {
        super.showSuccessProgress();
        close();
    }

    /**
     * A null or empty list becomes a single empty entry, so the banner still has one slide. Taps
     * open the image preview only when real URLs exist, using the tapped position as the index
     * into mList.
     */
    private void setBanner(final List<String> mList) {
        final ArrayList<String> list = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            list.addAll(mList);
        } else {
            list.add("");
        }
        paidetail_banner.setImageLoader(new GlideImageLoader());
        paidetail_banner.setImages(list);
        // 设置轮播样式
        paidetail_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // 设置指示器位置（当banner模式中有指示器时）
        paidetail_banner.setIndicatorGravity(BannerConfig.CENTER);
        paidetail_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (ToolUtils.isList(mList)) {
                    PictureSelector.create(activity).externalPicturePreview(position, getString(R.string.photo_name), ToolUtils.getLocalPhoto(mList));
                }
            }
        });
        paidetail_banner.start();
    }
}
