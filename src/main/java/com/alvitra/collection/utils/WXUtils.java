/*
 * Holds the WeChat app credentials and sends an authorization request through the shared App.api
 * after checking that the client is installed.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.widget.Toast;

import com.alvitra.collection.App;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信: AppId/AppSecret 与登录请求 (结果回到 WXEntryActivity, 再经 EventBus 发出 MessBus)
 */
public class WXUtils {
    public static final String mAppId = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    private static WXUtils instance;

    public static WXUtils getInstance() {
        if (instance == null) {
            instance = new WXUtils();
        }
        return instance;
    }

    /**
     * 发起微信授权登录
     */
    public void loginWeixin(Context context) {
        // Without an api object or an installed client, only a toast is shown and no request is
        // sent.
        if (App.api == null || !App.api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The state string is echoed back in the auth response, so the receiving side can match it
        // to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        App.api.sendReq(req);
    }
}
