/*
 * Receives the results WeChat returns after a login or share request. Each incoming intent goes to
 * the shared App.api, which calls back onResp. onResp maps the error code and response type either
 * to a toast or, for a granted login, to a post of the auth code on the default EventBus, and
 * closes the activity in each of those cases. A separate chain, getAccessToken then
 * processGetAccessTokenResult then getUserInfo, trades a code for a token over Retrofit and stores
 * the parsed profile in Contexts, with mGson parsing both bodies.
 */
package com.alvitra.collection.appraisal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.alvitra.collection.App;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.MessBus;
import com.alvitra.collection.bean.WXAccessTokenInfo;
import com.alvitra.collection.bean.WXUserInfo;
import com.alvitra.collection.http.WXRequest;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.WXUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 处理微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    String type = "";
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx);
        // Hands the launch intent to the SDK, which delivers the result to onReq or onResp.
        App.api.handleIntent(getIntent(), this);
        mGson = new Gson();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns this result, not the one that first
        // started the activity.
        setIntent(intent);
        App.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 1 is the login result, as the SendAuth.Resp cast shows, and type 2 a share. Under
        // these three codes any other type shows nothing and leaves the activity open; any other
        // error code just closes it.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                switch (baseResp.getType()) {
                    case 1:
                        Toast.makeText(this, "登入失败", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 2:
                        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (baseResp.getType()) {
                    case 1:
                        Toast.makeText(this, "登入失败", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case 2:
                        Toast.makeText(this, "分享已取消", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;

            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case 1:
                        // The code is not exchanged here: it travels in a MessBus, and only
                        // subscribers registered on the default EventBus at post time receive it
                        // before the activity finishes.
                        String code = ((SendAuth.Resp) baseResp).code;//即为所需的code
                        MessBus bus = new MessBus();
                        bus.setCode(code);
                        EventBus.getDefault().post(bus);
                        finish();
                        break;
                    case 2:
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;

            default:
                finish();
                break;
        }
    }

    private void getAccessToken(String code) {
        // Sends app id, secret, code and the fixed grant type asynchronously, then reads the whole
        // body as a string for processGetAccessTokenResult.
        WXRequest.create().getRetrofitAPI().accessToken(WXUtils.mAppId, WXUtils.WX_APP_SECRET, code, "authorization_code").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String tokenTip = response.body().string();
                    processGetAccessTokenResult(tokenTip);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("11111111111111112", "onFailure");
            }
        });
    }

    /**
     * Only a body that passes validateSuccess is parsed; it goes to saveAccessInfotoLocation, and
     * its access token and openid drive the profile request.
     */
    private void processGetAccessTokenResult(String result) {
        // 验证获取AccessToken是否成功
        if (validateSuccess(result)) {
            WXAccessTokenInfo accessTokenInfo = mGson.fromJson(result, WXAccessTokenInfo.class);
            saveAccessInfotoLocation(accessTokenInfo);
            getUserInfo(accessTokenInfo.getAccess_token(), accessTokenInfo.getOpenid());
        } else {
            ToastUtils.showLong(this, "授权失败");
        }
    }

    private void saveAccessInfotoLocation(WXAccessTokenInfo accessTokenInfo) {

    }

    private void getUserInfo(String accessToken, String openId) {
        WXRequest.create().getRetrofitAPI().userInfo(accessToken, openId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String infoTip = response.body().string();
                    WXUserInfo userInfo = mGson.fromJson(infoTip, WXUserInfo.class);
                    Contexts.setInfo(userInfo);
                    Log.d("11111111111111114", userInfo.toString());
                    // The profile is stored before this check; the activity closes only when it
                    // carries a unionid.
                    if (Contexts.getInfo().getUnionid() != null) {
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Counts a body as failed only if it contains both "errcode" and "errmsg":
     * {"errcode":1,"errmsg":"x"} gives false, and a body with neither key gives true.
     */
    private boolean validateSuccess(String result) {
        return !result.contains("errcode") || !result.contains("errmsg");
    }
}
