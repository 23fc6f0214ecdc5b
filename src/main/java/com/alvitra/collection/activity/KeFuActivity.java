package com.alvitra.collection.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Phone;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.ChatClientUtils;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.hyphenate.chat.ChatClient;

/**
 * 客服
 * Signs the user in to the online customer service with the hx account from the user info and
 * shows whether that session is up; the service phone (Contexts, else service/phone/getPhone
 * type 1) can be dialled from here. No extras are read.
 */
public class KeFuActivity extends MVPActivity implements View.OnClickListener {
    private TextView kefu_state;
    private TextView kefu_phone;
    private TextView kefu_call;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kefu;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("客服");
        kefu_state = (TextView) findViewById(R.id.kefu_state);
        kefu_phone = (TextView) findViewById(R.id.kefu_phone);
        kefu_call = (TextView) findViewById(R.id.kefu_call);
        kefu_call.setOnClickListener(this);

        UserInfo userInfo = Contexts.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.hxAccount)) {
            ChatClientUtils.getInstance().login(userInfo.hxAccount, userInfo.hxPassword);
        }

        String phone = Contexts.getFuPhone();
        if (TextUtils.isEmpty(phone)) {
            // Same request as MainActivity; the answer is cached in Contexts.
            mPresenter.getZJSMPhone("1");
        } else {
            kefu_phone.setText(phone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login answers only in ChatClientUtils' log, so the state is read each time the screen shows.
        showState();
    }

    private void showState() {
        if (ChatClient.getInstance().isLoggedInBefore()) {
            kefu_state.setText("已接入在线客服，客服将尽快为您服务");
        } else {
            kefu_state.setText("在线客服暂未连接，请拨打客服电话");
        }
    }

    @Override
    public void getZJSMPhone(BaseModel<Phone> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Phone data = body.getData();
            if (data != null) {
                Contexts.setFuPhone(ToolUtils.getString(data.phone));
                kefu_phone.setText(ToolUtils.getString(data.phone));
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kefu_call:
                String phone = kefu_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(activity, "暂无客服电话");
                } else {
                    // ACTION_DIAL only opens the dialler, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
                break;
        }
    }
}
