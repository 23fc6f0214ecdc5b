/*
 * Shows the full detail of one appraisal order and the action buttons allowed for it. initView
 * binds the views, reads the order id, viewer role and list item from the intent, and requests the
 * detail. The reply reaches getThrOrderDetail, which calls showLayout to pick layouts and status
 * labels and then showData to fill the texts. showLayout leaves targetType, appraisalFast, order
 * and appraisalIstatus in fields that the click handlers read later. Each action reply goes
 * through showConfig, which closes the screen with result 101 on success; the refund countdown
 * timer is cancelled in onDestroy.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.bean.OrderDetail;
import com.alvitra.collection.bean.WeiBean;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single onClick serves every button registered in initView, and also the refund button, which
 * gets its listener later from showLayout.
 */
public class OrderDetailActivity extends MVPActivity implements View.OnClickListener{
    @Override
    protected int getLayoutId() {
        // The base activity uses this layout, and every id looked up in initView must exist in it.
        return R.layout.activity_orderdetail;
    }

    /**
     * The ID intent extra replaces this initial value in initView before the detail request is
     * sent, so every presenter call uses the extra's value.
     */
    private String id = "7a933fd3e74741f4b56c7f4677fd300d";
    /**
     * This defaults to 2 when the INDEX extra is absent, so the viewer is treated as the user
     * side. It is also sent as the "type" value by getConfigMap and getDelMap.
     */
    private int index;//1是专家端,其他为用户端
    private LinearLayout dai_lay;//等待付款
    private TextView dai_cancle;//取消订单
    private TextView dai_pay;//付款

    private LinearLayout cancle_lay;
    private TextView cancle_del;//删除订单
    private TextView cancle_aapra;//重新估价

    private Banner odd_banner;//轮播图
    private LinearLayout odd_xian;//线下鉴定布局
    private TextView odd_type;//类型
    private TextView odd_mavin;//专家
    private TextView odd_num;//件数
    private TextView odd_title;//标题
    private TextView odd_content;//内容
    private TextView odd_time;//发布时间
    private TextView odd_pic;//原价
    private TextView odd_you;//优惠券
    private TextView odd_totle;//支付金额
    private TextView odd_number;//订单号
    private TextView odd_fuphone;//负责人电话
    private TextView odd_pay_type;//支付方式
    private TextView odd_money;//支付金额
    private TextView odd_pay;//立即支付

    private TextView odd_state;//订单状态
    private LinearLayout odd_layout;//整个布局
    /**
     * Set in showData from orderAccounttwo and handed to the pay screen as text, so 12.5 is sent
     * as "12.5".
     */
    private double money;//支付的金额
    private LinearLayout lay_fangshi;//鉴定方式
    private LinearLayout lay_yu_time;//预约鉴定时间
    private LinearLayout lay_pic;//图片上完成订单
    private TextView odd_yu_time;//预约时间
    private TextView odd_phone;//线下鉴定手机号
    private TextView odd_adress;//线下鉴定地址
    private LinearLayout odd_lay_mavin;//专家端状态的布局
    private TextView odd_mavin_cancle;//取消订单
    private TextView odd_mavin_appraisl;//立即出价
    private TextView odd_mavin_del;//删除订单
    private TextView odd_mavin_time;//鉴定时间
    private TextView odd_mavin_config;//专家点击确认按钮


    private TextView over_del;//完成的删除订单
    private LinearLayout over_lay;//完成布局
    private TextView over_text;//异议申诉
    private TextView over_result;//查看鉴定结果
    private TextView over_ping;//申请评价

    private LinearLayout jishu_lay;//计时申请退款
    private TextView jishu_time;//倒计时时间
    private TextView jishu_tui;//申请退款

    private LinearLayout xianxia_lay;//线下鉴定的布局
    private LinearLayout xianxia_time_lay;//预约时间判断
    private TextView xianxia_time;//预约时间
    private TextView xianxia_tui;//申请退款
    private TextView xianxia_weiyue;//预约时间后出现的违约
    private TextView xianxia_config;//预约时间后会出现完成订单
    /**
     * Only two things read this: the expert bid button, which takes its targetId, and the comment
     * screen, which receives it whole.
     */
    private OrderBean orderBean;//列表传过来的信息
    private TextView ord_detail_mess;//完成订单后出现的结果

    /**
     * Created only for a user-side online order in status "1" with time left. It is cancelled in
     * onDestroy so that no further tick or finish callbacks update the views.
     */
    private CountDownTimer countDownTimer;
    private OrderDetail data;//整个数据
    /**
     * Set by showLayout to the appraisalOrder of whichever object appraisalFast holds. getisQit
     * reads it.
     */
    private OrderDetail.AppraisalFastInfo.AppraisalOrderInfo order;//订单
    /**
     * Holds data.appraisalFast for online orders and data.appraisalOffline for the rest.
     * getConfigOrder reads its visiteTime.
     */
    private OrderDetail.AppraisalFastInfo appraisalFast;//对象一

    /**
     * showLayout replaces this with data.type, or with "1" when the type is null. The value is
     * sent as-is by the confirm and breach requests.
     */
    private String targetType = "1";//如果是1就是线上鉴定.如果是2就是线下鉴定
    /**
     * Filled by showData from the id of the online or offline object, and passed to the result
     * screen.
     */
    private String targetId = "";//查看鉴定结果时使用的ID
    /**
     * A null status on the offline object is stored as "0", so a missing value is handled the same
     * way as "0" throughout showLayout.
     */
    private String appraisalIstatus;//线下鉴定的预约状态


    /**
     * Binds all views first, then reads the intent, then sends the request. The request must come
     * last because its reply fills views that have to be bound by then.
     */
    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("订单详情");
        lay_fangshi = findViewById(R.id.lay_fangshi);
        lay_yu_time = findViewById(R.id.lay_yu_time);
        lay_pic = findViewById(R.id.lay_pic);


        odd_layout = findViewById(R.id.odd_layout);

        odd_xian = findViewById(R.id.odd_xian);
        odd_banner = findViewById(R.id.odd_jian);
        odd_yu_time = findViewById(R.id.odd_yu_time);
        odd_state = findViewById(R.id.odd_state);
        odd_title = findViewById(R.id.odd_title);
        odd_type = findViewById(R.id.odd_type);
        odd_mavin = findViewById(R.id.odd_mavin);
        odd_num = findViewById(R.id.odd_num);
        odd_phone = findViewById(R.id.odd_phone);
        odd_adress = findViewById(R.id.odd_adress);
        odd_content = findViewById(R.id.odd_content);
        odd_pic = findViewById(R.id.odd_pic);
        odd_you = findViewById(R.id.odd_you);
        odd_totle = findViewById(R.id.odd_totle);
        odd_number = findViewById(R.id.odd_number);
        odd_fuphone = findViewById(R.id.odd_fuphone);
        odd_time = findViewById(R.id.odd_time);
        odd_pay_type = findViewById(R.id.odd_pay_type);
        odd_money = findViewById(R.id.odd_money);
        odd_pay = findViewById(R.id.odd_pay);

        odd_lay_mavin = findViewById(R.id.odd_lay_mavin);
        odd_mavin_cancle = findViewById(R.id.odd_mavin_cancle);
        odd_mavin_appraisl = findViewById(R.id.odd_mavin_appraisl);
        odd_mavin_del = findViewById(R.id.odd_mavin_del);
        odd_mavin_time = findViewById(R.id.odd_mavin_time);
        odd_mavin_config = findViewById(R.id.odd_mavin_config);
        odd_mavin_cancle.setOnClickListener(this);
        odd_mavin_appraisl.setOnClickListener(this);
        odd_mavin_del.setOnClickListener(this);
        odd_mavin_config.setOnClickListener(this);

        dai_lay = findViewById(R.id.dai_lay);
        dai_cancle = findViewById(R.id.dai_cancle);
        dai_pay = findViewById(R.id.dai_pay);

        over_lay = findViewById(R.id.over_lay);
        over_text = findViewById(R.id.over_text);
        over_del = findViewById(R.id.over_del);
        over_result = findViewById(R.id.over_result);
        over_ping = findViewById(R.id.over_ping);

        ord_detail_mess = findViewById(R.id.ord_detail_mess);

        cancle_lay = findViewById(R.id.cancle_lay);
        cancle_del = findViewById(R.id.cancle_del);
        cancle_aapra = findViewById(R.id.cancle_aapra);

        jishu_lay = findViewById(R.id.jishu_lay);
        jishu_time = findViewById(R.id.jishu_time);
        // No click listener is set here for jishu_tui; showLayout attaches one only after the
        // refund countdown has run out.
        jishu_tui = findViewById(R.id.jishu_tui);


        xianxia_lay = findViewById(R.id.xianxia_lay);
        xianxia_time_lay = findViewById(R.id.xianxia_time_lay);
        xianxia_time = findViewById(R.id.xianxia_time);
        xianxia_tui = findViewById(R.id.xianxia_tui);
        xianxia_weiyue = findViewById(R.id.xianxia_weiyue);
        xianxia_config = findViewById(R.id.xianxia_config);

        dai_cancle.setOnClickListener(this);
        dai_pay.setOnClickListener(this);
        over_del.setOnClickListener(this);
        over_result.setOnClickListener(this);
        over_ping.setOnClickListener(this);

        cancle_del.setOnClickListener(this);
        cancle_aapra.setOnClickListener(this);

        xianxia_tui.setOnClickListener(this);
        xianxia_weiyue.setOnClickListener(this);
        xianxia_config.setOnClickListener(this);

        id = getIntent().getStringExtra(ContantParmer.ID);
        // The intent is read after the listeners are set; the values it supplies are used by the
        // request below and by later clicks.
        index = getIntent().getIntExtra(ContantParmer.INDEX, 2);

        orderBean = (OrderBean) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);//转递过来的
        // The reply comes back through getThrOrderDetail, which is where the screen gets drawn.
        mPresenter.getThrOrderDetail(id, "5");
        Log.d("11111id", "id" + id + "index" + index);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Chooses which sections and buttons are visible and sets the status label, branching first on
     * viewer role (index 1 or not) and then on targetType. On the way it stores appraisalFast,
     * order and appraisalIstatus for the click handlers. Views it does not touch keep their layout
     * defaults.
     */
    private void showLayout(OrderDetail data) {
        if (data != null) {
            // A null type falls back to online, so the online object is the one read.
            targetType = data.type == null ? "1" : data.type;
            if (index == 1) {//专家访问
                // For the expert view the picture and method rows are hidden and the expert button
                // row is shown; the branches below decide which buttons in it become visible.
                lay_pic.setVisibility(View.GONE);
                lay_fangshi.setVisibility(View.GONE);
                odd_lay_mavin.setVisibility(View.VISIBLE);//显示专家界面
                if (targetType.equals("1")) {//线上的
                    appraisalFast = data.appraisalFast;
                    order = appraisalFast.appraisalOrder;
                    // A null order status counts as "2", so the expert still sees the cancel and
                    // bid buttons.
                    String istatus = order.istatus == null ? "2" : order.istatus;
                    String isOvertime = appraisalFast.isOvertime == null ? "0" : appraisalFast.isOvertime;
                    if (istatus.equals("2")) {//2待接单,3已完成

                        odd_mavin_cancle.setVisibility(View.VISIBLE);
                        odd_mavin_appraisl.setVisibility(View.VISIBLE);
                        // When isOvertime is "1", the label reads as timed out and the bid button
                        // turns red; otherwise the button is yellow. A null isOvertime counts as
                        // "0".
                        if (isOvertime.equals("1")) {
                            odd_state.setText("超时");
                            odd_mavin_appraisl.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_red));
                        } else {
                            odd_state.setText("待鉴定");
                            odd_mavin_appraisl.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                        }

                    } else if (istatus.equals("3")) {
                        odd_state.setText("已完成");
                        odd_mavin_del.setVisibility(View.VISIBLE);
                    }
                } else {//线下鉴定显示上面的东西
                    lay_yu_time.setVisibility(View.VISIBLE);
                    appraisalFast = data.appraisalOffline;
                    appraisalIstatus = appraisalFast.istatus == null ? "0" : appraisalFast.istatus;
                    order = appraisalFast.appraisalOrder;
                    // The offline expert view also defaults a null order status to "2". Under it,
                    // reservation status "0" shows the confirm button with the visit time, and "1"
                    // shows the user-breach-review label.
                    String istatus = order.istatus == null ? "2" : order.istatus;//2代表待完成
                    String visiteTime = appraisalFast.visiteTime;//时间
                    if (istatus.equals("2")) {
                        if (!TextUtils.isEmpty(appraisalIstatus) && appraisalIstatus.equals("0")) {//待预约
                            odd_state.setText("待鉴定");
                            odd_mavin_config.setVisibility(View.VISIBLE);
                            odd_mavin_time.setVisibility(View.VISIBLE);
                            odd_mavin_time.setText("预约时间：" + ToolUtils.getString(visiteTime));

                        } else if (appraisalIstatus.equals("1")) {//用户出现违约
                            odd_state.setText("用户违约审核中");
                        }
                    } else if (istatus.equals("3")) {
                        // On a finished offline order, reservation status "2" shows the breach
                        // label with no delete button. Any other status shows completed with
                        // delete.
                        if (!TextUtils.isEmpty(appraisalIstatus) && appraisalIstatus.equals("2")) {
                            odd_state.setText("用户已违约");
                        } else {
                            odd_state.setText("已完成");
                            odd_mavin_del.setVisibility(View.VISIBLE);
                        }


                    }


                }
            } else {
                // On the user side the status fields are copied from whichever object matches
                // targetType, with no defaults. A null or empty istatus therefore skips the switch
                // below, leaving only the label from getJianState.
                String istatus;//订单状态
                String isExpertEvaluate;//评价
                String payTime;//付款时间
                String visiteTime;//选择的时间
                if (targetType.equals("1")) {
                    appraisalFast = data.appraisalFast;
                    order = appraisalFast.appraisalOrder;
                    istatus = order.istatus;//订单状态
                    isExpertEvaluate = order.isExpertEvaluate;//评价
                    payTime = order.payTime;//付款时间
                    visiteTime = appraisalFast.visiteTime;//选择的时间
                } else {//线下
                    appraisalFast = data.appraisalOffline;
                    order = appraisalFast.appraisalOrder;
                    appraisalIstatus = appraisalFast.istatus == null ? "0" : appraisalFast.istatus;
                    istatus = order.istatus;
                    isExpertEvaluate = order.isExpertEvaluate;
                    payTime = order.payTime;
                    visiteTime = appraisalFast.visiteTime;

                }
                // The generic label from getJianState is set first. Several cases below overwrite
                // it with a more specific text.
                odd_state.setText(ToolUtils.getJianState(istatus));
                if (!TextUtils.isEmpty(istatus)) {
                    // Statuses "0" to "4" each show their own section. "5" adds nothing. "6" and
                    // "7" show only the completed section with delete. Any other value leaves just
                    // the label.
                    switch (istatus) {
                        case "0"://等待付款
                            dai_lay.setVisibility(View.VISIBLE);
                            break;
                        case "1"://待鉴定
                            if (targetType.equals("1")) {//线上
                                jishu_lay.setVisibility(View.VISIBLE);
                                // CountDownTimer treats this value as milliseconds. For example,
                                // 90000 gives about one tick per second for 90 seconds, each
                                // rewriting the remaining time, and then onFinish.
                                long time = ToolUtils.setTimeNum(payTime);
                                if (time > 0) {
                                    countDownTimer = new CountDownTimer(time, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            jishu_time.setText(ToolUtils.getTimeShort(millisUntilFinished) + "后可申请退款");
                                            // While the countdown runs, the refund button is drawn
                                            // gray and has no listener, so tapping it does
                                            // nothing.
                                            jishu_tui.setBackground(ToolUtils.showBackground(activity, R.drawable.gray_tui));
                                            jishu_time.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onFinish() {
                                            jishu_tui.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                                            jishu_time.setVisibility(View.GONE);
                                            // The listener is attached only here or in the
                                            // zero-time branch below, which is what enables
                                            // refunding once the wait is over.
                                            jishu_tui.setOnClickListener(OrderDetailActivity.this);
                                        }
                                    };
                                    countDownTimer.start();
                                } else {
                                    jishu_tui.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                                    jishu_time.setVisibility(View.GONE);
                                    jishu_tui.setOnClickListener(OrderDetailActivity.this);
                                }


                            } else {//线下//预约中
                                // An offline order in status "1" gets the reservation-in-progress
                                // label and the refund button only while no visit time is set.
                                // Once a time exists, only the getJianState label remains.
                                if (TextUtils.isEmpty(visiteTime)) {
                                    odd_state.setText("预约中");
                                    xianxia_lay.setVisibility(View.VISIBLE);
                                    xianxia_tui.setVisibility(View.VISIBLE);

                                }

                            }
                            break;
                        case "2":
                            if (targetType.equals("1")) {//线上鉴定成功
                                ord_detail_mess.setVisibility(View.VISIBLE);
                            } else {//线下//预约成功
                                // For offline status "2", reservation status "0" shows the visit
                                // time. The complete button appears when ToolUtils.setTimeNow
                                // returns true for that time, and the breach button appears
                                // otherwise; any other reservation status shows the review label.
                                if (!TextUtils.isEmpty(appraisalIstatus) && appraisalIstatus.equals("0")) {
                                    odd_state.setText("预约成功");
                                    xianxia_lay.setVisibility(View.VISIBLE);
                                    xianxia_time_lay.setVisibility(View.VISIBLE);
                                    xianxia_time.setText(ToolUtils.getString(visiteTime));
                                    if (ToolUtils.setTimeNow(visiteTime)){//可以完成了
                                        xianxia_config.setVisibility(View.VISIBLE);
                                    }else{//点击违约
                                        xianxia_weiyue.setVisibility(View.VISIBLE);
                                    }
                                    Log.d("1111111", ToolUtils.getString(visiteTime));
                                } else {
                                    odd_state.setText("违约审核中");

                                }
                            }

                            break;
                        case "3"://已完成
                            over_lay.setVisibility(View.VISIBLE);
                            over_del.setVisibility(View.VISIBLE);//出现其他的，直接出现删除

                            // Evaluation flag "1" shows the objection button; any other value
                            // shows the review button instead.
                            if(isExpertEvaluate.equals("1")){
                                over_ping.setVisibility(View.GONE);
                                over_text.setVisibility(View.VISIBLE);
                            }else{
                                over_text.setVisibility(View.GONE);
                                over_ping.setVisibility(View.VISIBLE);
                            }

                            if (targetType.equals("1")) {//线上
                                over_result.setVisibility(View.VISIBLE);
                            } else {//线下
                                over_result.setVisibility(View.GONE);
                                // An offline order that ended through breach (reservation status
                                // "2") replaces the label and hides both the objection and review
                                // buttons, leaving only delete.
                                if (!TextUtils.isEmpty(appraisalIstatus) && appraisalIstatus.equals("2")) {
                                    odd_state.setText("违约成功");
                                    over_text.setVisibility(View.GONE);
                                    over_ping.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case "4"://已取消
                            cancle_lay.setVisibility(View.VISIBLE);
                            break;
                        case "5":

                            break;
                        case "6":
                            over_lay.setVisibility(View.VISIBLE);
                            over_del.setVisibility(View.VISIBLE);
                            break;
                        case "7":
                            over_lay.setVisibility(View.VISIBLE);
                            over_del.setVisibility(View.VISIBLE);
                            break;

                    }

                }
            }

        }
    }

    /**
     * On a success code this reveals the page body, keeps the detail, and runs showLayout before
     * showData. On failure only the server message is toasted.
     */
    @Override
    public void getThrOrderDetail(BaseModel<OrderDetail> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            odd_layout.setVisibility(View.VISIBLE);
            data = body.getData();
            if (data != null) {
                showLayout(data);//显示数据
                showData(data);
            }

        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    /**
     * Fills the text fields for either the online or the offline object, chosen by data.type. It
     * also sets targetId and money for the click handlers. Unlike showLayout, a null type fills
     * nothing past the type label.
     */
    private void showData(OrderDetail data) {
        if (data != null) {
            Log.d("111111data", data.toString());
            String type = data.type;
            String state = ToolUtils.getState(type);
            odd_type.setText(state);
            if (type != null) {
                if (type.equals("1")) {//线上鉴定
                    List<String> list = data.list;
                    // The image carousel is shown only when ToolUtils.isList accepts the list;
                    // otherwise it keeps its layout visibility.
                    if (ToolUtils.isList(list)) {
                        odd_banner.setVisibility(View.VISIBLE);
                        setBanner(list);
                    }

                    OrderDetail.AppraisalFastInfo appraisalFast = data.appraisalFast;
                    if (appraisalFast != null) {
                        targetId = appraisalFast.id;
                        Log.d("111111tagerid1", ToolUtils.getString(targetId));

                        odd_title.setText(ToolUtils.getString(appraisalFast.title));//标题
                        odd_content.setText(ToolUtils.getString(appraisalFast.description));//内容
                        odd_time.setText(ToolUtils.getString(appraisalFast.publishTime + ""));//订单时间

                        OrderDetail.AppraisalFastInfo.UserInfo user = appraisalFast.user;
                        OrderDetail.AppraisalFastInfo.AppraisalOrderInfo appraisalOrder = appraisalFast.appraisalOrder;
                        if (appraisalOrder != null) {
                            odd_number.setText(ToolUtils.getString(appraisalOrder.orderNum));//订单号
                            odd_pic.setText(ToolUtils.getString("¥" + appraisalOrder.orderAccounttwo));//原价
                            // money is the original amount, not the paid amount, and it is what
                            // the pay button sends.
                            money = appraisalOrder.orderAccounttwo;
                            odd_totle.setText(ToolUtils.getString("¥" + appraisalOrder.paymoneytwo));//支付金额
                            odd_money.setText(ToolUtils.getString("¥" + appraisalOrder.paymoneytwo));//支付金额2
                            // A coupon of zero or less leaves the field blank. A value of 5.0 is
                            // shown as "-¥5.0".
                            if (appraisalOrder.couponAccount <= 0) {
                                odd_you.setText("");//优惠金额0.00
                            } else {
                                odd_you.setText(ToolUtils.getString("-¥" + appraisalOrder.couponAccount));//优惠金额
                            }

                            odd_pay_type.setText(ToolUtils.getPaytype(appraisalOrder.payType));//支付方式
                        }

                        if (user != null) {
                            odd_mavin.setText(ToolUtils.getString(user.nickname));//专家
                        } else {
                            // When no expert user is attached, the expert field reads as randomly
                            // assigned.
                            odd_mavin.setText("随机分配");//专家
                        }
                    }

                } else {//线下鉴定
                    // The offline branch shows the offline section and adds the visit time, item
                    // count, contact and address. The responsible person's phone comes from
                    // Contexts, not from the order.
                    odd_xian.setVisibility(View.VISIBLE);
                    OrderDetail.AppraisalFastInfo appraisalFast = data.appraisalOffline;
                    if (appraisalFast != null) {
                        targetId = appraisalFast.id;//线下时候用
                        Log.d("111111tagerid2", ToolUtils.getString(targetId));

                        odd_yu_time.setText(ToolUtils.getString(appraisalFast.visiteTime));//预约时间
                        odd_title.setText(ToolUtils.getString(appraisalFast.title));//标题
                        odd_content.setText(ToolUtils.getString(appraisalFast.description));//内容

                        // The count is joined to the unit text before ToolUtils.getString sees it,
                        // so 3 becomes "3件".
                        odd_num.setText(ToolUtils.getString(appraisalFast.relicNum + "件"));//件数
                        odd_fuphone.setText(ToolUtils.getString(Contexts.getFuPhone()));//负责人电话

                        odd_phone.setText(ToolUtils.getString(appraisalFast.linkman) + "   " + ToolUtils.getString(appraisalFast.phone));//电话
                        odd_adress.setText(ToolUtils.getString(appraisalFast.companyAddr));//地址
                        odd_time.setText(ToolUtils.getString(appraisalFast.publishTime + ""));//订单时间

                        OrderDetail.AppraisalFastInfo.UserInfo user = appraisalFast.user;
                        OrderDetail.AppraisalFastInfo.AppraisalOrderInfo appraisalOrder = appraisalFast.appraisalOrder;
                        if (appraisalOrder != null) {
                            odd_number.setText(ToolUtils.getString(appraisalOrder.orderNum));//订单号
                            odd_pic.setText(ToolUtils.getString("¥" + appraisalOrder.orderAccounttwo));//原价
                            money = appraisalOrder.orderAccounttwo;
                            odd_totle.setText(ToolUtils.getString("¥" + appraisalOrder.paymoneytwo));//支付金额
                            odd_money.setText(ToolUtils.getString("¥" + appraisalOrder.paymoneytwo));//支付金额2
                            if (appraisalOrder.couponAccount <= 0) {
                                odd_you.setText("");//优惠金额0.00
                            } else {
                                odd_you.setText(ToolUtils.getString("-¥" + appraisalOrder.couponAccount));//优惠金额
                            }

                            odd_pay_type.setText(ToolUtils.getPaytype(appraisalOrder.payType));//支付方式
                        }
                        if (user != null) {
                            odd_mavin.setText(ToolUtils.getString(user.nickname));//专家
                        } else {
                            odd_mavin.setText("随机分配");//专家
                        }
                    }
                }
            }
        }

    }

    /**
     * The loader, images, style, indicator and click listener must all be set before start. A tap
     * opens a full-screen preview at the tapped position, built from the same URL list.
     */
    private void setBanner(final List<String> mList) {
        odd_banner.setImageLoader(new GlideImageLoader());
        odd_banner.setImages(mList);
        //设置banner样式
        odd_banner.setBannerStyle(2);
        //设置指示器位置（当banner模式中有指示器时）
        odd_banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置点击事件，打开图片预览
        odd_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                PictureSelector.create(activity).externalPicturePreview(position, getString(R.string.photo_name), getPicData(mList));
            }
        });
        //轮播图开始调用
        odd_banner.start();
    }

    /**
     * Wraps each URL as the path of a new LocalMedia and keeps the list order. If ToolUtils.isList
     * rejects the input, an empty list is returned.
     */
    private List<LocalMedia> getPicData(List<String> mList) {
        List<LocalMedia> local = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(mList.get(i));
                local.add(localMedia);
            }
        }
        return local;
    }

    /**
     * Actions that change the order first open a PopUtils confirmation, and the presenter is
     * called only from onConfig; onCancle is empty, so dismissing does nothing. Navigation buttons
     * open their screen directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.odd_mavin_cancle://专家取消订单
                PopUtils.newIntence().showSimple(activity, odd_mavin_cancle, "提示", "是否确认取消订单？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        // The cancel request is sent only when getisQit is true. Otherwise a toast
                        // says a designated expert cannot cancel.
                        if (getisQit()) {
                            mPresenter.getMavinupCancel(id);
                        } else {
                            ToastUtils.showLong(activity, "您为该订单的指定专家,不能够取消鉴定");
                        }

                    }
                });
                break;
            case R.id.odd_mavin_appraisl://专家立即出价
                Intent intent = new Intent(activity, OrderappraisalActivity.class);
                // The bid screen gets the targetId from the list item, not the targetId field,
                // along with the order id. Request code 1; its result is handled in
                // onActivityResult.
                intent.putExtra(ContantParmer.ID, ToolUtils.getString(orderBean.targetId));//专家鉴定ID
                intent.putExtra(ContantParmer.ITYPE, 1);
                intent.putExtra(ContantParmer.ORDER_ID, id);//订单ID
                startActivityForResult(intent, 1);
                break;
            case R.id.odd_mavin_del://专家删除订单
                PopUtils.newIntence().showSimple(activity, odd_mavin_del, "提示", "是否确认删除订单？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getDelOrder(getDelMap(id));
                    }
                });
                break;
            case R.id.odd_mavin_config://专家确认按钮
                PopUtils.newIntence().showSimple(activity, odd_mavin_config, "提示", "是否确认完成订单？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        // The expert's complete request is sent only when getConfigOrder accepts
                        // the visit time. Otherwise a toast says the reserved time has not been
                        // reached.
                        if (getConfigOrder()) {//当前时间大于预约时间
                            mPresenter.getMavinComfig(getConfigMap(id, targetType));
                        } else {
                            ToastUtils.showLong(activity, "未到预约时间,不能确定订单");
                        }
                    }

                });
                break;

            case R.id.dai_cancle://等待取消订单
                PopUtils.newIntence().showSimple(activity, odd_mavin_cancle, "提示", "是否确认取消订单？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getOrderupCancel(id);
                    }
                });

                break;
            case R.id.dai_pay://等待付款
                // The pay screen gets the order id, the original amount as text and index 1. A 101
                // or login result from it closes this screen too.
                Intent intent1 = new Intent(activity, PayOrderActivity.class);
                intent1.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(id));
                intent1.putExtra(ContantParmer.ORDER_MONEY, ToolUtils.getString(money + ""));
                intent1.putExtra(ContantParmer.INDEX, 1);
                startActivityForResult(intent1, 1);
                break;

            case R.id.over_del://完成删除订单
                PopUtils.newIntence().showSimple(activity, over_del, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        // A delete sends the order id together with the viewer role through
                        // getDelMap.
                        mPresenter.getDelOrder(getDelMap(id));
                    }

                });
                break;
            case R.id.over_result://完成查看结果
                Intent intent4 = new Intent(activity, OrdeResultActivity.class);
                // The result screen receives the id of the online or offline object that showData
                // stored, not the order id.
                intent4.putExtra(ContantParmer.ID, targetId);
                startActivity(intent4);
                break;
            case R.id.over_ping:
                Intent intent3 = new Intent(activity, CommitCommentActivity.class);
                intent3.putExtra(ContantParmer.DATA_BEAN, orderBean);
                // The comment screen uses request code 2. onActivityResult does not check request
                // codes, so only its result code matters.
                startActivityForResult(intent3, 2);
                break;

            case R.id.cancle_del://订单取消删除
                PopUtils.newIntence().showSimple(activity, cancle_del, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {

                        mPresenter.getDelOrder(getDelMap(id));
                    }

                });
                break;

            case R.id.cancle_aapra://重新鉴定
                Intent intent2 = new Intent(activity, CommitorderActivity.class);
                // Re-appraisal opens the order screen with the same order id and does not wait for
                // a result.
                intent2.putExtra(ContantParmer.ID, id);
                startActivity(intent2);
                break;

            case R.id.jishu_tui://点击申请退款
                PopUtils.newIntence().showSimple(activity, jishu_tui, "提示", "是否确认退款？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getOrderuprefund(id);
                    }
                });
                break;
            case R.id.xianxia_tui://预约点击申请退款
                PopUtils.newIntence().showSimple(activity, xianxia_tui, "提示", "是否确认退款？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        // Both refund buttons, online and offline, send the same refund request
                        // with the order id.
                        mPresenter.getOrderuprefund(id);
                    }
                });
                break;

            case R.id.xianxia_weiyue://违约
                PopUtils.newIntence().showSimple(activity, xianxia_weiyue, "提示", "您违约需要经过后台审核，通过后会扣除您所交的预约金作为违约金，是否确认违约？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        // The breach request carries targetType so the server can tell which kind
                        // of appraisal it refers to.
                        mPresenter.getViolateContract(id, targetType);
                    }
                });
                break;
            case R.id.xianxia_config://完成
                PopUtils.newIntence().showSimple(activity, xianxia_config, "提示", "是否确认完成订单？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {
                        // Unlike the expert's confirm, no time check is made here. This button is
                        // only made visible by showLayout when ToolUtils.setTimeNow accepted the
                        // visit time.
                        mPresenter.getMavinComfig(getConfigMap(id, targetType));
                    }
                });

                break;
        }
    }

    /**
     * Adds the order id, the viewer role as text (index 1 gives "1", the default 2 gives "2") and
     * the appraisal type to the base parameter map.
     */
    private Map<String, String> getConfigMap(String id, String tagtype) {
        Map<String, String> map = getMapParameter();
        map.put("id", id);
        map.put("type", index + "");
        map.put("targetType", tagtype);//线上为1

        Log.d("111111getConfigMap", map.toString());
        return map;
    }

    @Override
    public void getMavinComfig(BaseModel body) {
        // All six action replies share showConfig, so success and failure are handled the same way
        // for each.
        showConfig(body);
    }

    @Override
    public void getOrderuprefund(BaseModel body) {
        showConfig(body);
    }

    @Override
    public void getViolateContract(BaseModel<WeiBean> body) {
        showConfig(body);
    }

    @Override
    public void getMavinupCancel(BaseModel body) {
        showConfig(body);
    }

    @Override
    public void getOrderupCancel(BaseModel body) {
        showConfig(body);
    }

    @Override
    public void getDelOrder(BaseModel body) {
        showConfig(body);
    }

    /**
     * Same as getConfigMap but without targetType: the order id and the viewer role only.
     */
    private Map<String, String> getDelMap(String id) {
        Map<String, String> map = getMapParameter();
        map.put("id", id);
        map.put("type", index + "");
        return map;
    }

    /**
     * On a success code the screen returns result 101 and finishes, so the opener can see that
     * something changed. The server message is toasted in both outcomes, including just before the
     * screen closes.
     */
    private void showConfig(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }


    //查看是否是专家指定订单
    public boolean getisQit() {
        // Returns true only when the order is loaded and its isQuit is exactly "0". A missing
        // order, an empty flag or any other value gives false, which blocks the expert cancel.
        boolean flag = false;
        if (order != null) {
            String isQuit = order.isQuit;
            if (!TextUtils.isEmpty(isQuit) && isQuit.equals("0")) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;

    }

    //当选择的时间大于当前时间,预约的时候
    public boolean getConfigOrder() {
        // Returns false when no appraisal object is loaded or it has no visit time. Otherwise the
        // answer is ToolUtils.setTimeState for that time.
        boolean flag = false;
        if (appraisalFast != null) {
            String visiteTime = appraisalFast.visiteTime;
            if (!TextUtils.isEmpty(visiteTime)) {
                if (ToolUtils.setTimeState(visiteTime)) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;

    }

    /**
     * Ignores results that carry no data intent. A login result code or 101 is passed back to this
     * screen's opener before finishing, whichever screen sent it, since the request code is not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if(resultCode  == ContantParmer.LOGIN_RESULT_CODE){
                setResult(ContantParmer.LOGIN_RESULT_CODE,new Intent());
                finish();
            }
            if (resultCode == 101) {
                setResult(101, new Intent());
                finish();
            }
        }
    }

}
