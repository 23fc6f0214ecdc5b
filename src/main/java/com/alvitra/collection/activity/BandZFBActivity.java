/*
 * Shows the nickname of the linked account, taken from Contexts.getUserInfo(), and lets the user
 * unbind it. Tapping zfb_cancle opens PopUtils.showPassWinow, and the name from its callback goes
 * to mPresenter.getoutBindAli. On success, getoutBindAli returns LOGIN_RESULT_CODE and finishes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

public class BandZFBActivity extends MVPActivity implements View.OnClickListener {
    private TextView zfb_name;
    private TextView zfb_cancle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bandzfb;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("我的支付宝");

        zfb_name = (TextView) findViewById(R.id.zfb_name);
        zfb_cancle = (TextView) findViewById(R.id.zfb_cancle);

        UserInfo userInfo = Contexts.getUserInfo();
        // With no user info, the name view keeps its layout text.
        if (userInfo != null) {
            String aliNickName = userInfo.aliNickName;
            zfb_name.setText(ToolUtils.getString(aliNickName));
        }

        zfb_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zfb_cancle:
                PopUtils.newIntence().showPassWinow(activity, zfb_cancle, new IOption() {
                    @Override
                    public void showChoseData(String name, String id) {
                        // Only the name argument is sent, passed through ToolUtils.getString. The
                        // id argument is ignored.
                        mPresenter.getoutBindAli(ToolUtils.getString(name));
                    }
                });
                break;
        }
    }

    @Override
    public void getoutBindAli(BaseModel body) {
        // The server message is toasted on success and on failure alike.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }
}
