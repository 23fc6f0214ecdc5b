/*
 * Static terms page for the expert home-visit service: it shows a fixed description and address,
 * plus a service phone number read from Contexts.
 */
package com.alvitra.collection.activity;

import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 专家条款
 */
public class MavinMenActivity extends MVPActivity {
    private TextView men_content;
    private TextView men_address;
    private TextView men_phone;
    private String content = "     \"专家上门\"是预约专家登门线下鉴宝服务,此服务按天收取费用,会有客服与您联系,同时与专家沟通后,会提供一至两个服务时间点供您选择。\n     鉴宝现场,有专家自行掌握交流内容、鉴宝时间和过程,专家鉴宝结果仅代表个人观点,无其他任何目的和含义,现场不出具具体任何形式的证书专家现场对藏品鉴宝完成,即代表本次服务结束。";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiaokuan;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("专家上门");
        men_content = (TextView) findViewById(R.id.men_content);
        men_address = (TextView) findViewById(R.id.men_address);
        men_phone = (TextView) findViewById(R.id.men_phone);
        men_content.setText(content);
        men_address.setText("示例市示例区示例路1号示例楼101室");
        // getString presumably keeps a missing phone from reaching the TextView.
        men_phone.setText(ToolUtils.getString(Contexts.getFuPhone()));
    }
}
