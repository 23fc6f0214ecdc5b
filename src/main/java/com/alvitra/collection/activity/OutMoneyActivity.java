/*
 * A withdrawal screen that moves money out of the user's wallet after a password prompt. It runs
 * in one of two modes, chosen by the INDEX extra. When INDEX is 1, the amount is fixed to the
 * MONEY extra and cannot be edited, and confirming calls the presenter's getBaoMoney with the
 * password. In any other mode, the user types an amount, which is checked against the wallet
 * balance read from the cached user info. Confirming then calls getHatAndAli with the amount in
 * hundredths and the password. Both result callbacks return LOGIN_RESULT_CODE and close the screen
 * on success, and always show the server's message.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

public class OutMoneyActivity extends MVPActivity implements View.OnClickListener {
    private TextView out_hao;
    private EditText out_money;
    private TextView out_allmoney;
    private TextView out_all;
    private TextView out_click;
    private double effiec;
    private int index;
    private double money;
    private LinearLayout out_bot;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_outmoney;
    }
    @Override
    protected void initView()
    {
        findTopBar();
        setTopTitle("提现");
        // A missing INDEX gives 0, the editable mode. The 0.01 fallback for MONEY is only shown
        // when INDEX is 1.
        index=getIntent().getIntExtra(ContantParmer.INDEX,0);
        money=getIntent().getDoubleExtra(ContantParmer.MONEY,0.01);
        out_hao=(TextView)findViewById(R.id.out_hao);
        out_money=(EditText)findViewById(R.id.out_money);
        out_allmoney=(TextView)findViewById(R.id.out_allmoney);
        out_all=(TextView)findViewById(R.id.out_all);
        out_click=(TextView)findViewById(R.id.out_click);
        out_bot=(LinearLayout)findViewById(R.id.out_bot);
        out_all.setOnClickListener(this);
        out_click.setOnClickListener(this);
        UserInfo mUserInfo = Contexts.getUserInfo();
        // With no cached user info, effiec stays 0, so every amount of 0.1 or more fails the
        // balance check below.
        if (mUserInfo!=null)
        {
            out_hao.setText(ToolUtils.getString(mUserInfo.aliNickName));
            effiec = mUserInfo.effiectiveAccountSec;
            out_allmoney.setText("钱包总额"+effiec+"元");
        }
        EditUtils.showTwoDouBle(out_money);
        // Fixed mode hides the bottom row and disables the field, so the shown amount is the
        // passed MONEY value, not user input.
        if (index==1){
            out_bot.setVisibility(View.GONE);
            out_money.setEnabled(false);
            out_money.setText(""+money);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.out_all://全部提现
                // Fills the field with the whole balance; the confirm checks below still apply to
                // it.
                out_money.setText(""+effiec);
                break;
            case R.id.out_click://确定提现
                // Fixed mode skips all amount checks and sends only the password string the popup
                // returns.
                if (index==1){
                    PopUtils.newIntence().showPassWinow(activity, out_click, new IOption() {
                        @Override
                        public void showChoseData(String name, String id) {
                            mPresenter.getBaoMoney(name);
                        }
                    });
                }else {
                    String text = out_money.getText().toString();
                    if (!TextUtils.isEmpty(text)){
                        double moneys=Double.parseDouble(text);
                        // The checks run in order: empty text, then minimum, then balance. For
                        // example, with a balance of 5.0, "0.05" gets the minimum toast and "6"
                        // gets the over-balance toast.
                        if (moneys>=0.1){
                            if (moneys<=effiec){
                                PopUtils.newIntence().showPassWinow(activity, out_click, new IOption() {
                                    @Override
                                    public void showChoseData(String name, String id) {
                                        mPresenter.getHatAndAli(getMonMap(name));
                                    }
                                });
                            }else {
                                ToastUtils.showLong(activity,"提现金额不得超过余额");
                            }
                        }else {
                            ToastUtils.showLong(activity,"最少提现0.1元");
                        }
                    }else {
                        ToastUtils.showLong(activity,"请输入提现金额");
                    }
                }
                break;
        }
    }
    /**
     * Re-reads the field when the password arrives and converts yuan to hundredths. For example,
     * "12.34" becomes 1234 and is sent as the string "1234". Rounding instead of truncating
     * matters because 0.29*100 is 28.999999999999996 in double and would otherwise become 28.
     */
    private Map<String,String> getMonMap(String name){
        Map<String,String> map=new HashMap<>();
        String text = out_money.getText().toString();
        double money=Double.parseDouble(text)*100;
        map.put("money", ""+(int)Math.round(money));
        map.put("passWord", name);
        return map;
    }
    @Override
    public void getBaoMoney(BaseModel body) {
        // On success the caller gets LOGIN_RESULT_CODE before finish; the toast is shown whether
        // or not the call succeeded.
        if (ToolUtils.isSuccess(body.getCode())){
            setResult(ContantParmer.LOGIN_RESULT_CODE,new Intent());
            finish();
        }
        ToastUtils.showShort(activity,body.getMessage());
    }
    @Override
    public void getHatAndAli(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())){
            setResult(ContantParmer.LOGIN_RESULT_CODE,new Intent());
            finish();
        }
        ToastUtils.showShort(activity,body.getMessage());
    }
}
