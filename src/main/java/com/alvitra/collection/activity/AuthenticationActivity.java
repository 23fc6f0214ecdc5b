/*
 * Runs a real-name or expert verification form. The phone number and its prefix come from a
 * UserInfo in the intent bundle. Typing an image code enables the SMS code button, and typing the
 * SMS code enables Next. Next checks the name and ID card locally, then asks the presenter to
 * verify them. On success, getCard opens the real-name or the expert screen according to index,
 * and when that screen returns LOGIN_RESULT_CODE this one passes it back and closes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.CountDownTimerUtils;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证
 */
public class AuthenticationActivity extends MVPActivity implements View.OnClickListener {

    private EditText auth_name, auth_card;
    private TextView auth_phone;
    private EditText auth_code;
    private TextView auth_code_d;
    private TextView auth_next;
    private Bundle bundle;
    /**
     * 1 selects real-name verification; any other value selects expert verification. It picks both
     * the title and the next screen, and defaults to 1 when the bundle has no value.
     */
    private int index=1;
    //验证码
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Default prefix, replaced only when the user info carries a non-empty one.
     */
    private String phonePrefix = "+86";
    private String phone = "";
    private EditText auth_icon_code;
    private ImageView auth_icon;
    private UserInfo data;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView() {
        findTopBar();
        bundle = getIntent().getBundleExtra(ContantParmer.DATA);
        auth_name = (EditText) findViewById(R.id.auth_name);//姓名
        auth_card = (EditText) findViewById(R.id.auth_card);//身份证
        auth_phone = (TextView) findViewById(R.id.auth_phone);//手机号码
        auth_code = (EditText) findViewById(R.id.auth_code);//验证码
        auth_code_d = (TextView) findViewById(R.id.auth_code_d);//获取验证码
        auth_next = (TextView) findViewById(R.id.auth_next);//下一步
        auth_icon_code = (EditText) findViewById(R.id.auth_icon_code);//验证码
        auth_icon = (ImageView) findViewById(R.id.auth_icon);//图片

        auth_next.setOnClickListener(this);
        auth_code_d.setOnClickListener(this);
        auth_icon.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so both buttons are disabled after it; the
        // text watchers enable them again once their fields are non-empty.
        auth_next.setClickable(false);
        auth_code_d.setClickable(false);

        // A 60-second countdown with 1-second ticks, shown on the get-code button; it starts only
        // after a successful code request.
        countDownTimerUtils = new CountDownTimerUtils(auth_code_d,60000L, 1000L);

        //姓名、身份证、手机号、验证码输入
        showEditData();
        //数据
        if (null != bundle) {
            data = (UserInfo) bundle.getSerializable(ContantParmer.DATA_BEAN);
            index = bundle.getInt(ContantParmer.INDEX,1);
            if (null != data) {
                if (!TextUtils.isEmpty(data.phonePrefix)) {
                    phonePrefix = data.phonePrefix;
                }
                phone =  data.phone;
                auth_phone.setText(phonePrefix+"  "+ToolUtils.getString(phone));
            }
            if (index==1){
                setTopTitle("实名认证");
            }else {
                setTopTitle("专家认证");
            }
        }

        // Loads the first image code; tapping the image loads a new one.
        ToolUtils.showImgCode(activity,auth_icon);
    }

    private void showEditData() {
        EditUtils.showEditNoEmoji(auth_name);
        EditUtils.showEditNoEmoji(auth_card);
        //图形验证码
        EditUtils.showEditNoEmoji(auth_icon_code);
        auth_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling depends only on whether the image-code field is non-empty; its content
                // is first checked by the server with the code request.
                if (!TextUtils.isEmpty(s.toString())) {
                    auth_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    auth_code_d.setClickable(true);
                } else {
                    auth_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    auth_code_d.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        auth_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    auth_next.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    auth_next.setClickable(true);
                } else {
                    auth_next.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    auth_next.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void getLonginCode(BaseModel body) {
        // The countdown starts only on success, but the server message is shown either way.
        if (ToolUtils.isSuccess(body.getCode())){
            countDownTimerUtils.start();
        }
        ToastUtils.showShort(activity,body.getMessage());
    }


    /**
     * SMS code request with type "1". Phone and prefix come from the user info, and the image code
     * is the typed text.
     */
    private Map<String, String> getLoginCodeMap() {
        HashMap<String, String> map = getMapParameter();
        map.put("phone", phone);
        map.put("type", "1");
        map.put("imageCode", auth_icon_code.getText().toString());
        map.put("prefix", phonePrefix);
        return map;
    }

    /**
     * The name is not sent; it is only checked locally and passed on to the next screen.
     */
    private Map<String, String> getRightCodeMap() {
        HashMap<String, String> map = getMapParameter();
        map.put("phone", phone);
        map.put("code", auth_code.getText().toString());
        map.put("cardNum", auth_card.getText().toString());
        return map;
    }

    /**
     * On success, both branches pass the same name, phone and card values and wait for a result
     * with request code 1.
     */
    @Override
    public void getCard(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            if (index==1) {
                Intent intent = new Intent(activity, RealnameActivity.class);
                intent.putExtra(ContantParmer.NAME, auth_name.getText().toString());
                intent.putExtra(ContantParmer.PHONE, phone);
                intent.putExtra(ContantParmer.CARD, auth_card.getText().toString());
                startActivityForResult(intent, 1);
            }else {
                Intent intent = new Intent(activity, MAvinRealActivity.class);
                intent.putExtra(ContantParmer.NAME, auth_name.getText().toString());
                intent.putExtra(ContantParmer.PHONE, phone);
                intent.putExtra(ContantParmer.CARD, auth_card.getText().toString());
                startActivityForResult(intent, 1);
            }
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    /**
     * Only a result with data and LOGIN_RESULT_CODE is passed back before closing; a cancelled
     * child leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && resultCode == ContantParmer.LOGIN_RESULT_CODE) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_icon:
                ToolUtils.showImgCode(activity,auth_icon);
                break;
            case R.id.auth_code_d://获取验证码
                mPresenter.getLoginCode(getLoginCodeMap());
                break;
            case R.id.auth_next://验证实名
                // Checks run in order: name present, name Chinese only, card present, card format.
                // The first failure shows a toast and no request is sent.
                if (!TextUtils.isEmpty(auth_name.getText().toString())) {
                    if (ToolUtils.showChina(auth_name.getText().toString())) {
                        if (!TextUtils.isEmpty(auth_card.getText().toString())) {
                            if (ToolUtils.isCard(auth_card.getText().toString())) {
                                mPresenter.getCard(getRightCodeMap());
                            } else {
                                ToastUtils.showShort(activity, "请输入正确的身份证号");
                            }
                        } else {
                            ToastUtils.showShort(activity, "请输入身份证号");
                        }
                    } else {
                        ToastUtils.showLong(activity, "您输入的姓名包含非中文字符");
                    }
                } else {
                    ToastUtils.showShort(activity, "请输入姓名");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating the button after the screen is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

}
