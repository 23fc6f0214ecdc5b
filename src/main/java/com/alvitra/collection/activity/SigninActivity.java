/*
 * Daily sign-in screen: it shows the user's points, total and monthly sign-in days, a seven-step
 * progress view, and rules text loaded as HTML. The index extra decides the start state: with 1
 * the qian_yi layout is shown and the current record is fetched; otherwise qian_qian gets the
 * click that calls getUserSignAdd. A successful sign-in re-fetches the record through getUserSign
 * and sets isSign, which both exits return with result code 103. The two reward buttons store
 * signType before calling getLihe, and the callback reads it to choose the popup text.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.LiBean;
import com.alvitra.collection.bean.ServiceBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.bean.Usersign;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.QianView;

public class SigninActivity extends MVPActivity implements View.OnClickListener {
    private QianView qian_view;
    private ImageView qian_back;
    private RelativeLayout qian_qian;
    private RelativeLayout qian_yi;
    private TextView qian_name;
    private TextView qian_num;
    private TextView qian_all_day;
    private TextView qian_moon_day;
    private TextView qian_all_num;
    private LinearLayout qian_all_Lay;
    private LinearLayout qian_mall;
    private WebView qian_web;
    private LinearLayout qian_seven;
    private LinearLayout qian_all;
    /**
     * With 1, qian_qian is hidden and never gets a listener, so sign-in cannot be started from
     * this screen.
     */
    private int index;
    private Usersign usersign;
    /**
     * Points shown on screen. It comes from the stored user info, is replaced after a successful
     * sign-in, and is handed to IntegralActivity.
     */
    private int integral;
    /**
     * Set to "4" or "0" just before getLihe, because the response itself does not say which button
     * asked.
     */
    private String signType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signin;
    }

    @Override
    protected void initView() {
        // May be null; the bonus and day counts are then left as laid out until getUserSign
        // answers.
        usersign = (Usersign) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        qian_view = (QianView) findViewById(R.id.qian_view);
        qian_back = (ImageView) findViewById(R.id.qian_back);
        qian_qian = (RelativeLayout) findViewById(R.id.qian_qian);
        qian_yi = (RelativeLayout) findViewById(R.id.qian_yi);
        qian_name = (TextView) findViewById(R.id.qian_name);
        qian_num = (TextView) findViewById(R.id.qian_num);
        qian_all_day = (TextView) findViewById(R.id.qian_all_day);
        qian_moon_day = (TextView) findViewById(R.id.qian_moon_day);
        qian_all_num = (TextView) findViewById(R.id.qian_all_num);
        qian_mall = (LinearLayout) findViewById(R.id.qian_mall);
        qian_web = (WebView) findViewById(R.id.qian_web);

        qian_seven = (LinearLayout) findViewById(R.id.qian_seven);
        qian_all = (LinearLayout) findViewById(R.id.qian_all);
        qian_all_Lay = (LinearLayout) findViewById(R.id.qian_all_Lay);
        qian_all_Lay.setOnClickListener(this);
        qian_back.setOnClickListener(this);
        qian_mall.setOnClickListener(this);
        qian_seven.setOnClickListener(this);
        qian_all.setOnClickListener(this);
        if (index == 1) {
            mPresenter.getUserSign();
            qian_yi.setVisibility(View.VISIBLE);
            qian_qian.setVisibility(View.GONE);
        } else {
            qian_qian.setOnClickListener(this);
        }
        mPresenter.getServiceData(String.valueOf(13));
        UserInfo userInfo = Contexts.getUserInfo();
        if (userInfo != null) {
            integral = userInfo.integral;
            qian_all_num.setText(ToolUtils.getString(userInfo.integral + ""));

        }
        if (usersign != null) {
            qian_num.setText(ToolUtils.getString("+" + usersign.bonus + "积分"));
            qian_all_day.setText(ToolUtils.getString(usersign.total + "天"));
            qian_moon_day.setText(ToolUtils.getString(usersign.monthSign + "天"));
            String signDays = usersign.signDays;
            if (!TextUtils.isEmpty(signDays)) {
                // A non-numeric signDays leaves i at 0. Example: "9" gives 9 % 7 = 2.
                int i = 0;
                try {
                    i = Integer.parseInt(signDays);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // position inside the seven-day sign-in cycle
                qian_view.setData(i % 7);
            }
        }

    }

    @Override
    public void getServiceData(BaseModel<ServiceBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ServiceBean data = body.getData();
            if (data != null) {
                String content = data.content;
                // Wraps the server content in a minimal HTML document with the shared css in a
                // header element. The base URL is null, so relative links in the content have
                // nothing to resolve against.
                String html = "<html><header>" + Contexts.css + "</header>" + ToolUtils.getString(content) + "</html>";
                qian_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    @Override
    public void getUserSignAdd(BaseModel<Usersign> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Usersign data = body.getData();
            if (data != null) {
                qian_yi.setVisibility(View.VISIBLE);
                qian_qian.setVisibility(View.GONE);
                integral = data.integral;
                qian_all_num.setText(ToolUtils.getString(data.integral + ""));
                Contexts.setBonus(data.bonus);
                mPresenter.getUserSign();
                isSign = true;
            }
        }
        ToastUtils.showLong(activity, body.getMessage());
    }

    /**
     * True once a sign-in has succeeded on this screen; both exits report it as
     * ContantParmer.STATE.
     */
    private boolean isSign = false;

    @Override
    public void getUserSign(BaseModel<Usersign> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Usersign data = body.getData();
            if (data != null) {
                qian_all_day.setText(ToolUtils.getString(data.total + "天"));
                qian_moon_day.setText(ToolUtils.getString(data.monthSign + "天"));
                String signDays = data.signDays;
                if (!TextUtils.isEmpty(signDays)) {
                    int i = 0;
                    try {
                        i = Integer.parseInt(signDays);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    qian_view.setData(i % 7);
                }
                Log.d("11111data", data.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intnet = new Intent();
        intnet.putExtra(ContantParmer.STATE, isSign);
        setResult(103, intnet);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qian_back:
                Intent intnet = new Intent();
                intnet.putExtra(ContantParmer.STATE, isSign);
                setResult(103, intnet);
                finish();
                break;
            case R.id.qian_qian:
                mPresenter.getUserSignAdd();
                break;
            case R.id.qian_all_Lay:
                Bundle bundle = new Bundle();
                // The current points travel under the INDEX key.
                bundle.putInt(ContantParmer.INDEX,integral);
                isLogin(IntegralActivity.class,bundle);
                break;
            case R.id.qian_seven:
                signType = "4";
                mPresenter.getLihe(signType);
                break;
            case R.id.qian_all:
                signType = "0";
                mPresenter.getLihe(signType);
                break;
        }
    }

    @Override
    public void getLihe(BaseModel<LiBean> body) {
        String content = "";
        if (ToolUtils.isSuccess(body.getCode())) {
            LiBean data = body.getData();
            if (data != null) {
                if (signType.equals("4")) {
                    int sevenBonus = data.sevenBonus;
                    content = "奖励您" + sevenBonus+"积分，全勤小礼盒等着您";
                } else if (signType.equals("0")) {
                    int thirtyBonus = data.thirtyBonus;
                      content = "奖励您" + thirtyBonus+"积分，日积月累成土豪";
                }
                mPresenter.getUserSign();
            }
        }else{
            content = body.getMessage();
        }
        PopUtils.newIntence().showSimple(activity, qian_seven, "提示", content, true, new IClick() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onConfig() {

            }
        });
    }
}
