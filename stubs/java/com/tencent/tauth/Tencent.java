package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the QQ Connect SDK's Tencent (com.tencent.tauth, not served on Maven Central).
 * There is no QQ app or network here: login() completes the sign-in itself, on the main thread, with an
 * openid and access_token computed from the app id and the app's package (the same every time for the
 * same app), so the app's own login code runs on. logout() ends the session. shareToQQ / shareToQzone
 * hand title, summary and link to the system share sheet and then report onComplete.
 */
public class Tencent {

    private final String appId;
    private final Context context;
    private String accessToken;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** 已登录且未退出 */
    public boolean isSessionValid() {
        return accessToken != null;
    }

    /** 授权登录: 稍后在主线程把 {access_token, openid} 交给 listener.onComplete */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String pkg = context.getPackageName();
        final JSONObject response = new JSONObject();
        try {
            response.put("access_token", hex("access_token:" + appId + ":" + pkg + ":" + scope));
            response.put("openid", hex("openid:" + appId + ":" + pkg).toUpperCase());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        accessToken = response.optString("access_token");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(response);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "分享到QQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "分享到QQ空间", listener);
    }

    /** 把标题、摘要、链接交给系统分享, 交出后即算完成 */
    private static void share(Activity activity, Bundle params, String chooserTitle, final IUiListener listener) {
        String title = params.getString(QQShare.SHARE_TO_QQ_TITLE, "");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + params.getString(QQShare.SHARE_TO_QQ_SUMMARY, "")
                + "\n" + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL, ""));
        activity.startActivity(Intent.createChooser(send, chooserTitle));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(new JSONObject());
            }
        });
    }

    /** login() 不打开 QQ 的页面, 没有要处理的返回结果 */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static String hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
