/*
 * Shows the account's avatar, nickname, phone and Alipay binding, and opens the profile, password,
 * phone and Alipay screens for a result. The user info comes from the intent bundle, else from the
 * Contexts cache, else from a getUserData request whose answer also updates the cache. When a
 * child screen answers LOGIN_RESULT_CODE, the info is fetched again and the same code is set as
 * this screen's result for its caller.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 账户设置
 * Opened from MineFragment with the user info in the DATA bundle (DATA_BEAN, may be null). Links to
 * the profile, password, phone and Alipay screens; any change they report is passed up with
 * LOGIN_RESULT_CODE so MineFragment reloads.
 */
public class MineSettingActivity extends MVPActivity implements View.OnClickListener {
    private LinearLayout ms_lay_user, ms_lay_pass, ms_lay_phone, ms_lay_zfb;
    private ImageView ms_img;
    private TextView ms_name, ms_phone, ms_zfb;
    /**
     * Current user info, null until the bundle, the cache or the server supplies it; showUser,
     * isBindAli and the phone click each check for null.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_minesetting;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("账户设置");
        ms_lay_user = (LinearLayout) findViewById(R.id.ms_lay_user);
        ms_lay_pass = (LinearLayout) findViewById(R.id.ms_lay_pass);
        ms_lay_phone = (LinearLayout) findViewById(R.id.ms_lay_phone);
        ms_lay_zfb = (LinearLayout) findViewById(R.id.ms_lay_zfb);
        ms_img = (ImageView) findViewById(R.id.ms_img);
        ms_name = (TextView) findViewById(R.id.ms_name);
        ms_phone = (TextView) findViewById(R.id.ms_phone);
        ms_zfb = (TextView) findViewById(R.id.ms_zfb);
        ms_lay_user.setOnClickListener(this);
        ms_lay_pass.setOnClickListener(this);
        ms_lay_phone.setOnClickListener(this);
        ms_lay_zfb.setOnClickListener(this);

        Bundle bundle = getIntent().getBundleExtra(ContantParmer.DATA);
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable(ContantParmer.DATA_BEAN);
        }
        // MineFragment may pass null before its own user request has answered.
        if (userInfo == null) {
            userInfo = Contexts.getUserInfo();
        }
        showUser();
        // A request is sent only when neither the bundle nor the cache had the info, and showUser
        // has just returned early.
        if (userInfo == null) {
            mPresenter.getUserData(false);
        }
    }

    private void showUser() {
        if (userInfo == null) return;
        GlideUtils.loadImageCircle(activity, ToolUtils.getString(userInfo.photo), ms_img);
        ms_name.setText(ToolUtils.getString(userInfo.nickname));
        ms_phone.setText(ToolUtils.getString(userInfo.phone));
        // isBindAli "1" means an Alipay account is bound.
        if (isBindAli()) {
            ms_zfb.setText(ToolUtils.getString(userInfo.aliNickName));
        } else {
            ms_zfb.setText("未绑定");
        }
    }

    private boolean isBindAli() {
        // Any value other than "1", null included, counts as not bound, and a null userInfo counts
        // as not bound too.
        return userInfo != null && "1".equals(userInfo.isBindAli);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ms_lay_user:
                // All child screens share request code 1, and onActivityResult tells results apart
                // only by result code.
                startActivityForResult(new Intent(activity, BasicMesActivity.class), 1);
                break;
            case R.id.ms_lay_pass:
                startActivityForResult(new Intent(activity, SetPassActivity.class), 1);
                break;
            case R.id.ms_lay_phone:
                Intent intent = new Intent(activity, SetPhoneActivity.class);
                // The current phone is handed to SetPhoneActivity, or an empty string when no user
                // info has loaded yet.
                intent.putExtra(ContantParmer.PHONE, userInfo == null ? "" : ToolUtils.getString(userInfo.phone));
                startActivityForResult(intent, 1);
                break;
            case R.id.ms_lay_zfb:
                // BandZFBActivity shows and unbinds a bound account; binding needs the Alipay SDK.
                if (isBindAli()) {
                    startActivityForResult(new Intent(activity, BandZFBActivity.class), 1);
                } else {
                    ToastUtils.showShort(activity, "暂未绑定支付宝");
                }
                break;
        }
    }

    @Override
    public void getUserData(BaseModel<UserInfo> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // The field and the Contexts cache both take the answer before the views are redrawn.
            userInfo = body.getData();
            Contexts.setUserInfo(userInfo);
            showUser();
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screens answer LOGIN_RESULT_CODE; the user info is fetched again and the
        // change is handed on to MineFragment.
        if (data != null && resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            // The views update only when this second answer arrives, through getUserData.
            mPresenter.getUserData(false);
            // A new empty Intent carries the result code, so a caller that checks the returned
            // data for null still sees the change.
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
        }
    }
}
