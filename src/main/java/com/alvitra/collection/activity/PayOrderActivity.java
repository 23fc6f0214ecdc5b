/*
 * Lets the user pay one order that the starting Intent identifies by ORDER_ID, ORDER_MONEY and
 * INDEX, paying either through the third-party button or from the balance. initView reads the
 * extras and shows the amount less any coupon. pay() stores payType and sends one of four
 * presenter requests chosen by index, and every presenter callback funnels into showPay. showPay
 * either finishes at once for a balance payment or hands the server's orderString to aliPay, which
 * runs the Alipay SDK off the main thread and reports back on it. Every success path goes through
 * paid(), which returns result code 101 to the caller.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.ThrPay;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.body.PaiType;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.Map;

/**
 * 支付订单。INDEX：0 新鉴定订单、1 待付款鉴定订单（可用优惠券），2 拍品订单，3 刚生成的商城订单、
 * 4 待付款商城订单，5 店铺保证金。支付方式 payType 与 ToolUtils.getPaytype 相同：1 支付宝/微信，2 余额。
 * 余额支付由服务器直接扣款，成功回应即已付款；支付宝走 PayTask。付款成功 setResult(101, new Intent())。
 */
public class PayOrderActivity extends MVPActivity implements View.OnClickListener {
    private TextView pay_money, pay_coupon, pay_click;
    private LinearLayout pay_coupon_lay;
    private RadioButton pay_third, pay_balance;
    /**
     * index picks which presenter request pay() sends; jType is only forwarded to the coupon
     * picker.
     */
    private int index, jType;
    private String orderId;
    private double money;
    /**
     * Stays empty until a coupon is picked, and only the index 0 and 1 request ever sends it.
     */
    private String couponId = "";
    /**
     * 发出请求时的支付方式，回应按它处理
     */
    private String payType = "1";
    /**
     * Subtracted from money for display only; 0 until onActivityResult sets it.
     */
    private int couponMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payorder;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("支付订单");
        Intent intent = getIntent();
        // A missing INDEX extra defaults to 0, so the screen then acts as the first order kind,
        // with the coupon row shown.
        index = intent.getIntExtra(ContantParmer.INDEX, 0);
        jType = intent.getIntExtra(ContantParmer.JIANDING_TYPE, 0);
        orderId = ToolUtils.getString(intent.getStringExtra(ContantParmer.ORDER_ID));
        money = ToolUtils.getDoubleValue(intent.getStringExtra(ContantParmer.ORDER_MONEY));

        pay_money = (TextView) findViewById(R.id.pay_money);
        pay_coupon = (TextView) findViewById(R.id.pay_coupon);
        pay_click = (TextView) findViewById(R.id.pay_click);
        pay_coupon_lay = (LinearLayout) findViewById(R.id.pay_coupon_lay);
        pay_third = (RadioButton) findViewById(R.id.pay_third);
        pay_balance = (RadioButton) findViewById(R.id.pay_balance);
        pay_click.setOnClickListener(this);
        pay_coupon_lay.setOnClickListener(this);

        // 只有鉴定订单的支付接口带优惠券
        pay_coupon_lay.setVisibility(index == 0 || index == 1 ? View.VISIBLE : View.GONE);
        // The balance label is only rewritten when a user is cached; otherwise the layout's own
        // text stays.
        UserInfo userInfo = Contexts.getUserInfo();
        if (userInfo != null) {
            pay_balance.setText("余额支付（可用¥" + userInfo.effiectiveAccountSec + "）");
        }
        showMoney();
    }

    private void showMoney() {
        // Clamped at zero so a coupon larger than the order never shows a negative sum: money
        // 120.5 with couponMoney 20 shows 100.5, and money 50 with couponMoney 80 shows 0. pay()
        // sends couponId, never this reduced figure.
        pay_money.setText("¥" + ToolUtils.getDouble(Math.max(0, money - couponMoney)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_coupon_lay://选优惠券，PreferentialActivity 回 102
                Intent intent = new Intent(activity, PreferentialActivity.class);
                intent.putExtra(ContantParmer.INDEX, 1);
                // Sends the full order amount, not the amount left after an earlier coupon.
                intent.putExtra(ContantParmer.MONEY, money);
                intent.putExtra(ContantParmer.JIANDING_TYPE, jType);
                // Request code 1 is not checked on return; onActivityResult keys only on
                // resultCode 102.
                startActivityForResult(intent, 1);
                break;
            case R.id.pay_click:
                pay();
                break;
        }
    }

    private void pay() {
        // Read at tap time and kept in the field so showPay can interpret the reply; a second tap
        // before the reply arrives overwrites it.
        payType = pay_third.isChecked() ? "1" : "2";
        // An index outside 0 to 5 matches no case, so the tap sends nothing.
        switch (index) {
            case 0:
            case 1:
                // Only this request carries couponId; for the other kinds the coupon row is hidden
                // and no coupon is sent.
                mPresenter.getPayData(orderId, payType, couponId);
                break;
            case 2:
                mPresenter.getPaiOrderAdd(getPaiType(), payType);
                break;
            case 3:
            case 4:
                mPresenter.getProductOrderPay(getPaiType(), payType);
                break;
            case 5:
                mPresenter.getAuthPay(orderId, payType);
                break;
        }
    }

    /**
     * 订单 id 放在 id 里
     */
    private PaiType getPaiType() {
        PaiType paiType = new PaiType();
        paiType.setId(orderId);
        return paiType;
    }

    /**
     * All four presenter callbacks share showPay, so which request was sent no longer matters from
     * here on.
     */
    @Override
    public void getPayData(BaseModel<ThrPay> body) {
        showPay(body);
    }

    @Override
    public void getPaiOrderAdd(BaseModel<ThrPay> body) {
        showPay(body);
    }

    @Override
    public void getProductOrderPay(BaseModel<ThrPay> body) {
        showPay(body);
    }

    @Override
    public void getAuthPay(BaseModel<ThrPay> body) {
        showPay(body);
    }

    /**
     * 余额：服务器成功回应就是已扣款。支付宝/微信：回应带支付宝的 orderString 时调起支付宝；
     * 微信的预支付参数要微信客户端才能完成，这里按未支付处理。
     */
    private void showPay(BaseModel<ThrPay> body) {
        // A failure code stops here with the server's message, and the activity stays open so the
        // user can try again.
        if (!ToolUtils.isSuccess(body.getCode())) {
            ToastUtils.showShort(activity, body.getMessage());
            return;
        }
        // A successful balance reply needs no client step, so data is not read at all.
        if ("2".equals(payType)) {
            ToastUtils.showShort(activity, "支付成功");
            paid();
            return;
        }
        ThrPay data = body.getData();
        // A missing data object or an empty orderString gives the same not-finished toast as a
        // failed Alipay result.
        if (data != null && !TextUtils.isEmpty(data.getOrderString())) {
            aliPay(data.getOrderString());
        } else {
            ToastUtils.showShort(activity, "支付未完成");
        }
    }

    /**
     * PayTask.payV2 会阻塞，放到子线程，结果回到主线程；resultStatus 9000 为支付成功。
     */
    private void aliPay(final String orderString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true argument asks the SDK to show its own loading indicator while the call
                // blocks.
                final Map<String, String> result = new PayTask(activity).payV2(orderString, true);
                // Toasts and finish() touch the UI, so the result is handled back on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or unknown resultStatus falls through to the final else.
                        if ("9000".equals(result.get("resultStatus"))) {
                            ToastUtils.showShort(activity, "支付成功");
                            paid();
                        } else if ("6001".equals(result.get("resultStatus"))) {
                            ToastUtils.showShort(activity, "支付已取消");
                        } else {
                            ToastUtils.showShort(activity, "支付未完成");
                        }
                    }
                });
            }
        }).start();
    }

    private void paid() {
        // The result has to be set before finish(), or the caller does not receive code 101.
        setResult(101, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null data with code 102 counts. Picking again replaces both couponMoney and
        // couponId.
        if (data != null && resultCode == 102) {
            // 优惠券金额是 int
            couponMoney = data.getIntExtra(ContantParmer.MONEY, 0);
            couponId = ToolUtils.getString(data.getStringExtra(ContantParmer.ID));
            pay_coupon.setText("-¥" + couponMoney);
            showMoney();
        }
    }
}
