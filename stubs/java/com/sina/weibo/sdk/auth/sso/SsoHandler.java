package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the Weibo SDK 4.x SsoHandler (not served on Maven Central). There is no Weibo app or
 * network here: authorize() completes the sign-in itself, on the main thread, with a uid and token
 * computed from the app key (WbSdk.install) and the app's package (the same every time for the same
 * app), valid for 30 days, so the app's own login code runs on.
 */
public class SsoHandler {

    private static final long VALID_MS = 30L * 24 * 3600 * 1000;

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        AuthInfo info = WbSdk.getAuthInfo();
        String key = (info != null ? info.getAppKey() : "") + ":" + activity.getPackageName();
        String digest = md5("uid:" + key);
        // 微博 uid 为数字
        String uid = "" + (1000000000L + new BigInteger(digest, 16).mod(BigInteger.valueOf(9000000000L)).longValue());
        final Oauth2AccessToken token = new Oauth2AccessToken(uid, "2.00" + md5("token:" + key), System.currentTimeMillis() + VALID_MS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSuccess(token);
            }
        });
    }

    /** authorize() 不打开微博的页面, 没有要处理的返回结果 */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
