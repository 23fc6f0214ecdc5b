/*
 * Shows one shop order's details, loaded by id, and offers actions that fit the order's payment
 * and refund state. initView reads the order id and type from the launching Intent and asks the
 * presenter for details. The result arrives in getProductOrderDetail, which fills the address, the
 * item list and the first item's order fields. The fields istatus, refundStatus, type and shopId,
 * set there, then decide which action buttons appear and what the click handlers send. Action
 * callbacks and child screens report success with result code 101, which is passed back up before
 * the screen closes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.ShopDetailAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.ShopDetail;
import com.alvitra.collection.bean.ShopDetailData;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;

/**
 * Uses MVPActivity's mPresenter, activity and top-bar helpers; every clickable view reports to the
 * single onClick below.
 */
public class ShopOrderDetailActivity extends MVPActivity implements View.OnClickListener {
    private TextView shopdorder_name, shopdorder_phone, shopdorder_are, shopdorder_num, shopdorder_creatTime, shopdorder_payTime;
    private RecyclerView shopdorder_recycle;
    private TextView shopdorder_storeName, shopdorder_orderMoney, shopdorder_express, shopdorder_totalMoney, shopdorder_state;
    private TextView shopdorder_stateTime, shopdorder_payMess, shopdorder_again, shopdorder_wuliu, shopdorder_cancle, shopdorder_config;
    private TextView shopdorder_del, shopdorder_tui, shopdorder_fahuo, shopdorder_toushu, shopdorder_cancleTui, shopdorder_fukuan, shopdorder_configShou;
    private LinearLayout shopdorder_store;
    private ShopDetailAdapter adapter;
    /**
     * id comes from the launching Intent; shopId stays null until the first order item arrives,
     * when it is copied from merchantId.
     */
    private String id, shopId;
    /**
     * Both are copied from the first order item; an empty refundStatus means the order is in its
     * normal flow, and any value means a refund is in progress.
     */
    private String istatus, refundStatus;
    /**
     * Kept so a running countdown can be cancelled before a new one starts and when the screen is
     * destroyed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Intent extra ITYPE, default 2; the value 1 selects showTypeTwo and any other value selects
     * showTypeOne.
     */
    private int type;
    /**
     * Formatted creation time, kept for showTime's countdown.
     */
    private String createDate;
    /**
     * Order total, sent to the payment screen as text.
     */
    private double moneytwo;

    @Override
    protected int getLayoutId() {
        return R.layout.ailactivity_shoporderpaydet;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("订单详情");
        shopdorder_name = findViewById(R.id.shopdorder_name);
        shopdorder_phone = findViewById(R.id.shopdorder_phone);
        shopdorder_are = findViewById(R.id.shopdorder_are);
        shopdorder_num = findViewById(R.id.shopdorder_num);
        shopdorder_creatTime = findViewById(R.id.shopdorder_creatTime);
        shopdorder_payTime = findViewById(R.id.shopdorder_payTime);
        shopdorder_store = findViewById(R.id.shopdorder_store);
        shopdorder_storeName = findViewById(R.id.shopdorder_storeName);
        shopdorder_orderMoney = findViewById(R.id.shopdorder_orderMoney);
        shopdorder_express = findViewById(R.id.shopdorder_express);
        shopdorder_totalMoney = findViewById(R.id.shopdorder_totalMoney);
        shopdorder_state = findViewById(R.id.shopdorder_state);
        shopdorder_stateTime = findViewById(R.id.shopdorder_stateTime);
        shopdorder_payMess = findViewById(R.id.shopdorder_payMess);
        shopdorder_again = findViewById(R.id.shopdorder_again);
        shopdorder_wuliu = findViewById(R.id.shopdorder_wuliu);
        shopdorder_cancle = findViewById(R.id.shopdorder_cancle);
        shopdorder_config = findViewById(R.id.shopdorder_config);
        shopdorder_del = findViewById(R.id.shopdorder_del);
        shopdorder_tui = findViewById(R.id.shopdorder_tui);
        shopdorder_fahuo = findViewById(R.id.shopdorder_fahuo);
        shopdorder_toushu = findViewById(R.id.shopdorder_toushu);
        shopdorder_cancleTui = findViewById(R.id.shopdorder_cancleTui);
        shopdorder_fukuan = findViewById(R.id.shopdorder_fukuan);
        shopdorder_configShou = findViewById(R.id.shopdorder_configShou);

        shopdorder_recycle = findViewById(R.id.shopdorder_recycle);
        // Turns off the RecyclerView's own vertical scrolling, so the item list does not scroll
        // separately from the rest of the page.
        shopdorder_recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starts empty and is filled by adapter.setData once the detail response arrives.
        adapter = new ShopDetailAdapter(activity, new IItemClickListener());
        shopdorder_recycle.setAdapter(adapter);
        shopdorder_again.setOnClickListener(this);
        shopdorder_wuliu.setOnClickListener(this);
        shopdorder_cancle.setOnClickListener(this);
        shopdorder_config.setOnClickListener(this);
        shopdorder_del.setOnClickListener(this);
        shopdorder_tui.setOnClickListener(this);
        shopdorder_toushu.setOnClickListener(this);
        shopdorder_fahuo.setOnClickListener(this);
        shopdorder_cancleTui.setOnClickListener(this);
        shopdorder_fukuan.setOnClickListener(this);
        shopdorder_configShou.setOnClickListener(this);
        shopdorder_store.setOnClickListener(this);
        // id and type must be read before the request, because the response handler uses type to
        // pick the status layout.
        id = getIntent().getStringExtra(ContantParmer.ID);
        type = getIntent().getIntExtra(ContantParmer.ITYPE, 2);
        // The reply is handled by the getProductOrderDetail override below.
        mPresenter.getProductOrderDetail(id);
    }

    @Override
    public void onClick(View v) {
        // Server actions go through a PopUtils confirmation first and run only from onConfig;
        // navigation actions start their screens at once.
        switch (v.getId()) {
            case R.id.shopdorder_again://再次申请
                startTui();
                break;
            case R.id.shopdorder_cancleTui://取消退货
                // Same confirm-then-request pattern as the other server actions; the reply lands
                // in getProductCancleTui, which closes the screen on success.
                PopUtils.newIntence().showSimple(activity, shopdorder_cancleTui, "提示", "是否确认取消退款？", true, new IClick() {

                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getProductCancleTui(id);
                    }
                });
                break;
            case R.id.shopdorder_wuliu://物流
                // INDEX 2 and ISTATE from getLogistType tell the logistics screen which view to
                // open; ISTATE is 2 only while refundStatus is "6".
                Intent wuliuIntent = new Intent(activity, ShopOrderLogisticsActivity.class);
                wuliuIntent.putExtra(ContantParmer.ID, id);
                wuliuIntent.putExtra(ContantParmer.INDEX, 2);
                wuliuIntent.putExtra(ContantParmer.ITYPE, type);
                wuliuIntent.putExtra(ContantParmer.ISTATE, getLogistType());
                startActivity(wuliuIntent);
                break;
            case R.id.shopdorder_tui://退款
                startTui();
                break;
            case R.id.shopdorder_config://确认收货
                PopUtils.newIntence().showSimple(activity, shopdorder_config, "提示", "是否确认收货？", true, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getProductOrderConfig(id);
                    }
                });
                break;
            case R.id.shopdorder_del://删除
                // Uses the showSimple overload without a title or message; type is sent as text,
                // for example 2 becomes "2".
                PopUtils.newIntence().showSimple(activity, shopdorder_del, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getProductDel(ToolUtils.getString(id), "" + type);
                    }
                });
                break;
            case R.id.shopdorder_fukuan:
                // Started for result with request code 1, so a 101 result from payment closes this
                // screen too (see onActivityResult).
                Intent fukuanIntent = new Intent(activity, PayOrderActivity.class);
                fukuanIntent.putExtra(ContantParmer.ORDER_ID, id);
                // String concatenation of the double, so 12.5 is sent as "12.5" and 10 as "10.0".
                fukuanIntent.putExtra(ContantParmer.ORDER_MONEY, "" + moneytwo);
                fukuanIntent.putExtra(ContantParmer.INDEX, 4);
                startActivityForResult(fukuanIntent, 1);
                break;
            case R.id.shopdorder_fahuo:
                // shopId is filled only after the detail has loaded; ToolUtils.getString is
                // applied to it and to id before they go into the Intent.
                Intent fahuoIntent = new Intent(activity, BangLogistcsActivity.class);
                fahuoIntent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(id));
                fahuoIntent.putExtra(ContantParmer.SHOPID, ToolUtils.getString(shopId));
                fahuoIntent.putExtra(ContantParmer.ITYPE, type);
                startActivityForResult(fahuoIntent, 1);
                break;
            case R.id.shopdorder_toushu:
                Intent toushuIntent = new Intent(activity, ComplainPaiActivity.class);
                toushuIntent.putExtra(ContantParmer.ID, id);
                toushuIntent.putExtra(ContantParmer.ITYPE, type);
                toushuIntent.putExtra(ContantParmer.STATE, 2);
                startActivity(toushuIntent);
                break;
            case R.id.shopdorder_configShou:
                // Only shows a toast here and sends no request.
                ToastUtils.showShort(activity, "确认发货");
                break;
            case R.id.shopdorder_cancle:
                PopUtils.newIntence().showSimple(activity, shopdorder_cancle, "提示", "是否确定取消订单？", true, new IClick() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig() {
                        mPresenter.getProductCancle(ToolUtils.getString(id));
                    }
                });
                break;
            case R.id.shopdorder_store:
                // The Intent goes through isLogin rather than startActivity, so the store screen
                // opens through that helper's logic.
                Intent storeIntent = new Intent(activity, StoreListActivity.class);
                storeIntent.putExtra(ContantParmer.ID, shopId);
                isLogin(storeIntent);
                break;
        }
    }

    /**
     * Shared by the refund button and the re-apply button. It passes istatus as a String under
     * ITYPE, whereas other screens get the int type under that key.
     */
    private void startTui() {
        Intent tuiIntent = new Intent(activity, ShopOrderTuiActivity.class);
        tuiIntent.putExtra(ContantParmer.ITYPE, istatus);
        tuiIntent.putExtra(ContantParmer.ID, id);
        startActivityForResult(tuiIntent, 1);
    }

    @Override
    public void getProductCancle(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductCancleTui(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductDel(BaseModel body) {
        showData(body);
    }

    @Override
    public void getProductOrderConfig(BaseModel body) {
        showData(body);
    }

    /**
     * Shared result handler for the cancel, cancel-refund, delete and confirm-receipt requests. On
     * success it returns 101 to the caller and finishes; the server message is shown as a toast in
     * both cases.
     */
    private void showData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(101, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void getProductOrderDetail(BaseModel<ShopDetailData> body) {
        String code = body.getCode();
        if (ToolUtils.isSuccess(code)) {
            ShopDetailData data = body.getData();
            if (data != null) {
                showAddress(data.address);
                List<ShopDetail> list = data.list;
                // The whole list goes to the adapter before the emptiness check, so the adapter
                // also gets an empty list.
                adapter.setData(list);
                if (ToolUtils.isList(list)) {
                    // Order-level fields such as number, dates, money and status are read from the
                    // first item only.
                    ShopDetail bean = list.get(0);
                    showData(bean);
                }
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Order matters: istatus, refundStatus and createDate must be stored before the status layout
     * and the countdown, which read them.
     */
    private void showData(ShopDetail bean) {
        if (bean != null) {
            shopdorder_num.setText(ToolUtils.getString(bean.ordernum));
            createDate = ToolUtils.getString(bean.createDate);
            shopdorder_creatTime.setText(ToolUtils.getString(bean.createDate));
            shopdorder_payTime.setText(ToolUtils.getString(bean.payTime, "无"));
            shopdorder_payMess.setText(ToolUtils.getString(bean.message, "无"));
            shopId = bean.merchantId;
            shopdorder_storeName.setText(ToolUtils.getString(bean.shopName));
            // Builds text by concatenating the double, so 99.0 shows as "¥99.0".
            shopdorder_orderMoney.setText("¥" + ToolUtils.getString("" + bean.productAllMoney));
            shopdorder_express.setText("+¥" + ToolUtils.getString("" + bean.expressMoneytwo));
            moneytwo = bean.moneytwo;
            shopdorder_totalMoney.setText("¥" + ToolUtils.getString("" + bean.moneytwo));
            istatus = bean.istatus;
            refundStatus = bean.refundStatus;
            // type 1 uses the showTypeTwo button set; any other value, including the default 2,
            // uses showTypeOne.
            if (type == 1) {
                showTypeTwo();
            } else {
                showTypeOne();
            }
            // The countdown runs only for an order with no refund and istatus "0"; for other
            // states the timer label keeps its layout state.
            if (TextUtils.isEmpty(refundStatus)) {
                if (!TextUtils.isEmpty(istatus)) {
                    if (istatus.equals("0")) {//待付款
                        showTime();
                    }
                }
            }
        }
    }

    /**
     * Button set for type 1. The normal flow turns on at most one action button, and the refund
     * flow changes only the state label.
     */
    private void showTypeTwo() {
        if (TextUtils.isEmpty(refundStatus)) {
            String show = "待付款";
            int i = -1;
            // Maps the server code to a display index, e.g. "3" gives 2, which shows "待收货" with
            // the logistics button. Any unlisted code, such as "1", leaves i at -1: the label
            // stays "待付款" and no button is shown.
            switch (istatus) {
                case "0":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
                case "4":
                    i=3;
                    break;
                case "5":
                    i=4;
                    break;
            }
            // Buttons are only ever set to VISIBLE here and never hidden.
            switch (i) {
                case 0:
                    show = "待付款";
                    shopdorder_toushu.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    show = "待发货";
                    shopdorder_fahuo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    show = "待收货";
                    shopdorder_wuliu.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    show = "交易成功";
                    shopdorder_del.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    show = "交易关闭";
                    break;
            }
            shopdorder_state.setText(show);
        } else {
            String name = "退款审核中";
            // Defaults to 0, so an unlisted refundStatus here is shown as "退款审核中".
            int index = 0;
            switch (refundStatus) {
                case "0"://退款审核中
                    index = 0;
                    break;
                case "1"://退货审核中
                    index = 1;
                    break;
                case "3"://退款成功
                    index = 2;
                    break;
                case "4"://同意退货
                    index = 3;
                    break;
                case "6"://买家发货
                    index = 4;
                    break;
                case "9"://退款审核失败
                    index = 5;
                    break;
                case "10"://退货审核失败
                    index = 6;
                    break;
                case "7"://退货成功
                    index = 7;
                    break;
            }
            switch (index) {
                case 0:
                    name = "退款审核中";
                    break;
                case 1:
                    name = "退货审核中";
                    break;
                case 2:
                    name = "退款成功";
                    break;
                case 3:
                    name = "同意退货";
                    break;
                case 4:
                    name = "买家发货";
                    break;
                case 5:
                    name = "退款失败";
                    break;
                case 6:
                    name = "退货失败";
                    break;
                case 7:
                    name = "退货成功";
                    break;
            }
            shopdorder_state.setText(name);
        }
    }

    /**
     * Button set for every type except 1. It has more actions than showTypeTwo, such as pay,
     * cancel, refund and confirm receipt, and the refund flow shows buttons too.
     */
    private void showTypeOne() {
        if (TextUtils.isEmpty(refundStatus)) {
            String show = "待付款";
            int i = -1;
            switch (istatus) {
                case "0":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
                case "4":
                    i=3;
                    break;
                case "5":
                    i=4;
                    break;
            }
            // Example: istatus "0" shows cancel and pay plus the countdown label that showTime
            // fills; "4" shows refund and delete.
            switch (i) {
                case 0:
                    show = "待付款";
                    shopdorder_cancle.setVisibility(View.VISIBLE);
                    shopdorder_fukuan.setVisibility(View.VISIBLE);
                    shopdorder_stateTime.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    show = "待发货";
                    shopdorder_tui.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    show = "待收货";
                    shopdorder_wuliu.setVisibility(View.VISIBLE);
                    shopdorder_config.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    show = "交易成功";
                    shopdorder_tui.setVisibility(View.VISIBLE);
                    shopdorder_del.setVisibility(View.VISIBLE);
                    // In this state the same refund button is relabelled "申请退货", and it still
                    // calls startTui.
                    shopdorder_tui.setText("申请退货");
                    break;
                case 4:
                    show = "交易关闭";
                    shopdorder_del.setVisibility(View.VISIBLE);
                    break;
            }
            shopdorder_state.setText(show);
        } else {
            String name = "退款审核中";
            // Unlike showTypeTwo it defaults to -1, so an unlisted refundStatus keeps the label
            // "退款审核中" but shows no button.
            int index = -1;
            switch (refundStatus) {
                case "0"://退款审核中
                    index = 0;
                    break;
                case "1"://退货审核中
                    index = 1;
                    break;
                case "3"://退款成功
                    index = 2;
                    break;
                case "4"://同意退货
                    index = 3;
                    break;
                case "6"://买家发货
                    index = 4;
                    break;
                case "9"://退款审核失败
                    index = 5;
                    break;
                case "10"://退货审核失败
                    index = 6;
                    break;
                case "7"://退货成功
                    index = 7;
                    break;
            }
            // Example: refundStatus "9" gives index 5, which shows re-apply and cancel-refund.
            // "10" gives 6 with the same buttons, relabelled for returns.
            switch (index) {
                case 0:
                    name = "退款审核中";
                    shopdorder_cancleTui.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    name = "退货审核中";
                    shopdorder_cancleTui.setVisibility(View.VISIBLE);
                    shopdorder_cancleTui.setText("取消退货");
                    break;
                case 2:
                    name = "退款成功";
                    shopdorder_del.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    name = "同意退货";
                    shopdorder_configShou.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    name = "买家发货";
                    shopdorder_wuliu.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    name = "退款失败";
                    shopdorder_again.setVisibility(View.VISIBLE);
                    shopdorder_cancleTui.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    name = "退货失败";
                    shopdorder_again.setVisibility(View.VISIBLE);
                    shopdorder_cancleTui.setVisibility(View.VISIBLE);
                    shopdorder_cancleTui.setText("取消退货");
                    shopdorder_again.setText("再次申请退货");
                    break;
                case 7:
                    name = "退货成功";
                    shopdorder_del.setVisibility(View.VISIBLE);
                    break;
            }
            shopdorder_state.setText(name);
        }
    }

    /**
     * Needs createDate to be set already; it is called from showData only for an unpaid,
     * non-refund order.
     */
    private void showTime() {
        String defTime = ToolUtils.getDefTime(createDate);
        // Cancels any earlier timer first, so two countdowns never write to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The remaining time is 86,400,000 ms plus whatever setTimeCha returns for the formatted
        // creation time.
        long setTime = ToolUtils.setTimeCha(defTime);
        // unpaid orders close 24 hours after creation
        long time = 24 * 3600 * 1000 + setTime;
        // Example: if setTimeCha returns -90,000,000, time is -3,600,000, so the order is shown
        // closed at once and no timer is made.
        if (time <= 0) {
            shopdorder_stateTime.setVisibility(View.GONE);
            shopdorder_state.setText("交易关闭");
        } else {
            // Ticks once a second and rewrites the label with the remaining time. onFinish hides
            // the label and shows the order as closed; it changes only what is shown and sends no
            // request.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    shopdorder_stateTime.setText("剩余时间：" + ToolUtils.getTimeShort(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    shopdorder_stateTime.setVisibility(View.GONE);
                    shopdorder_state.setText("交易关闭");
                }
            }.start();
        }
    }

    private void showAddress(ShopDetailData.AddressInfo address) {
        if (address != null) {
            shopdorder_name.setText(ToolUtils.getString(address.receiver));
            shopdorder_phone.setText(ToolUtils.getString(address.mobile));
            shopdorder_are.setText(ToolUtils.getString(address.address));
        }
    }

    /**
     * Both type branches give the same outcome: 2 only when refundStatus is "6", and 1 in every
     * other case, including before the detail has loaded.
     */
    public int getLogistType() {
        //参数（1买家没有发货 2已发货）
        int state = 1;
        if (type == 1) {
            if (TextUtils.isEmpty(refundStatus)) {
                if (!TextUtils.isEmpty(istatus)) {
                    if (istatus.equals("3")) {
                        state = 1;//待收货
                    }
                }
            } else {
                if (refundStatus.equals("4")) {
                    state = 1;//同意退货
                } else if (refundStatus.equals("6")) {
                    state = 2;//买家发货
                }
            }

        } else {
            if (TextUtils.isEmpty(refundStatus)) {
                if (!TextUtils.isEmpty(istatus)) {
                    if (istatus.equals("3")) {
                        state = 1;//待收货
                    }
                }
            } else {
                if (refundStatus.equals("6")) {
                    state = 2;//买家发货
                }
            }
        }
        return state;
    }

    /**
     * Cancels the timer so its onTick and onFinish stop updating views after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 101) {
                setResult(101, new Intent());
                finish();
            }
        }
    }
}
