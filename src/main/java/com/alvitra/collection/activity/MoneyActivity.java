/*
 * Keeps the wallet view in step with the server. The cached user info is shown first, then
 * getUserData refreshes the balance and getDataBean supplies the deposit amount. Recharge and
 * Alipay binding follow the same path: the server returns a signed string, the Alipay SDK runs it
 * on a worker thread, and the result is checked back on the UI thread before the next presenter
 * call. A successful recharge, a successful binding and a LOGIN_RESULT_CODE from a child screen
 * each end in another getUserData, so the balance is reloaded.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AliPaySignBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.DataBean;
import com.alvitra.collection.bean.ThrPay;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包（用户和店铺共用）：余额、充值（支付宝）、提现（OutMoneyActivity）、账单（BillActivity）、
 * 支付宝绑定（未绑定时授权绑定，已绑定时进 BandZFBActivity）。余额来自 user/getUserInfo。
 * 店铺认证失败（isShopAuth 3）时可退还保证金（OutMoneyActivity INDEX 1），金额是平台数据的 securityDeposit。
 */
public class MoneyActivity extends MVPActivity implements View.OnClickListener {
    private TextView money_balance, money_frozen, money_ali;
    private EditText money_input;
    private TextView money_recharge, money_out, money_bill, money_deposit;
    /**
     * Set by showUser on every call, null included, and read by isBindAli both for the label and
     * for the Alipay row's click.
     */
    private UserInfo userInfo;
    /**
     * Refund amount from getDataBean's securityDeposit; it stays 0 until that answer arrives, and
     * the refund click passes whatever value it holds at that moment.
     */
    private int deposit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("我的钱包");
        money_balance = (TextView) findViewById(R.id.money_balance);
        money_frozen = (TextView) findViewById(R.id.money_frozen);
        money_ali = (TextView) findViewById(R.id.money_ali);
        money_input = (EditText) findViewById(R.id.money_input);
        money_recharge = (TextView) findViewById(R.id.money_recharge);
        money_out = (TextView) findViewById(R.id.money_out);
        money_bill = (TextView) findViewById(R.id.money_bill);
        money_deposit = (TextView) findViewById(R.id.money_deposit);
        money_deposit.setOnClickListener(this);
        money_recharge.setOnClickListener(this);
        money_out.setOnClickListener(this);
        money_bill.setOnClickListener(this);
        money_ali.setOnClickListener(this);
        EditUtils.showTwoDouBle(money_input);
        // Cached info fills the views at once, and the requests below overwrite it when the server
        // answers.
        showUser(Contexts.getUserInfo());
        mPresenter.getUserData(true);
        mPresenter.getDataBean();
    }

    private void showUser(UserInfo info) {
        userInfo = info;
        if (info != null) {
            money_balance.setText("¥" + info.effiectiveAccountSec);
            money_frozen.setText("冻结金额：¥" + info.frozenAccountSec);
            money_ali.setText(isBindAli() ? ToolUtils.getString(info.aliNickName) : "未绑定");
            money_deposit.setVisibility("3".equals(info.isShopAuth) ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isBindAli() {
        return userInfo != null && "1".equals(userInfo.isBindAli);
    }

    @Override
    public void getUserData(BaseModel<UserInfo> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            if (body.getData() != null) {
                Contexts.setUserInfo(body.getData());
                showUser(body.getData());
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void getDataBean(BaseModel<DataBean> body) {
        if (ToolUtils.isSuccess(body.getCode()) && body.getData() != null) {
            deposit = body.getData().securityDeposit;
            money_deposit.setText("退还保证金 ¥" + deposit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_recharge://充值
                double money = ToolUtils.getDoubleValue(money_input.getText().toString());
                // Input that parses below 0.01, such as 0 or 0.004, gets a toast and sends no
                // request.
                if (money >= 0.01) {
                    mPresenter.getRecharge(getRechargeMap(money));
                } else {
                    ToastUtils.showLong(activity, "请输入充值金额");
                }
                break;
            case R.id.money_out://提现
                Intent intent = new Intent(activity, OutMoneyActivity.class);
                intent.putExtra(ContantParmer.INDEX, 0);
                startActivityForResult(intent, 1);
                break;
            case R.id.money_deposit://退还保证金
                Intent back = new Intent(activity, OutMoneyActivity.class);
                back.putExtra(ContantParmer.INDEX, 1);
                // The int deposit is widened to double for the MONEY extra, so 500 is sent as
                // 500.0.
                back.putExtra(ContantParmer.MONEY, (double) deposit);
                startActivityForResult(back, 1);
                break;
            case R.id.money_bill://账单
                startActivity(new Intent(activity, BillActivity.class));
                break;
            case R.id.money_ali://支付宝
                if (isBindAli()) {
                    startActivityForResult(new Intent(activity, BandZFBActivity.class), 1);
                } else {
                    // An unbound account starts authorisation instead, and the signed string for
                    // it arrives in getAliSign.
                    mPresenter.getAliSign();
                }
                break;
        }
    }

    /**
     * 金额按分传，和提现（wechatAndAli/transfer）一样；只能用支付宝/微信充值，payType 1
     */
    private Map<String, String> getRechargeMap(double money) {
        Map<String, String> map = new HashMap<>();
        // Yuan become whole fen: 12.34 gives 1234 and 0.01 gives 1, and rounding makes 0.29 give
        // 29 where 0.29*100 evaluates to 28.999999999999996.
        map.put("money", "" + Math.round(money * 100));
        map.put("payType", "1");
        return map;
    }

    @Override
    public void getRecharge(BaseModel<ThrPay> body) {
        if (!ToolUtils.isSuccess(body.getCode())) {
            ToastUtils.showShort(activity, body.getMessage());
            return;
        }
        ThrPay data = body.getData();
        // A success answer without an order string is treated as a failed recharge, and the SDK is
        // never started.
        if (data == null || TextUtils.isEmpty(data.getOrderString())) {
            ToastUtils.showShort(activity, "充值未完成");
            return;
        }
        final String orderString = data.getOrderString();
        // payV2 blocks until the Alipay screen closes, so it runs on a new thread, and
        // runOnUiThread brings the result back because the toasts and the input field need the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderString, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as paid; any other status, a cancel
                        // included, shows 充值未完成 and leaves the amount in the input.
                        if ("9000".equals(result.get("resultStatus"))) {
                            ToastUtils.showShort(activity, "充值成功");
                            money_input.setText("");
                            mPresenter.getUserData(false);
                        } else {
                            ToastUtils.showShort(activity, "充值未完成");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 授权串在 orderString 里；支付宝授权成功后把 auth_code 交给 user/bindAli
     */
    @Override
    public void getAliSign(BaseModel<AliPaySignBean> body) {
        if (!ToolUtils.isSuccess(body.getCode())) {
            ToastUtils.showShort(activity, body.getMessage());
            return;
        }
        AliPaySignBean data = body.getData();
        // An answer without an authorisation string ends here, with the same toast as a failed
        // authorisation.
        if (data == null || TextUtils.isEmpty(data.getOrderString())) {
            ToastUtils.showShort(activity, "授权未完成");
            return;
        }
        final String authInfo = data.getOrderString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // authV2 also blocks, so it follows the same worker-thread and runOnUiThread path
                // as the payment.
                final Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String authCode = getAuthCode(result.get("result"));
                        // Binding needs both status "9000" and a non-empty auth_code, so a
                        // successful status whose result has no code still shows 授权未完成.
                        if ("9000".equals(result.get("resultStatus")) && !TextUtils.isEmpty(authCode)) {
                            mPresenter.getBindAli(authCode);
                        } else {
                            ToastUtils.showShort(activity, "授权未完成");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * result 形如 success=true&result_code=200&auth_code=xxx
     */
    private String getAuthCode(String result) {
        // Returns the text after the first auth_code= pair, giving xxx for the example above, or
        // an empty string when result is empty or has no such pair.
        if (!TextUtils.isEmpty(result)) {
            for (String s : result.split("&")) {
                if (s.startsWith("auth_code=")) {
                    return s.substring("auth_code=".length());
                }
            }
        }
        return "";
    }

    @Override
    public void getBindAli(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // The binding is shown only after the reloaded user info reports isBindAli "1".
            mPresenter.getUserData(false);
        }
        // The server message is shown whether binding succeeded or not.
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提现、退还保证金、解绑成功回 LOGIN_RESULT_CODE，刷新余额
        if (data != null && resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            mPresenter.getUserData(false);
        }
    }
}
