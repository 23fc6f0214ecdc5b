package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Weibo SDK 4.x AccessTokenKeeper (not served on Maven Central): keeps the last
 * Weibo token in SharedPreferences.
 */
public class AccessTokenKeeper {

    private static final String PREFS = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }

    /** 没有保存过时返回无效的空 token */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new Oauth2AccessToken(sp.getString("uid", ""), sp.getString("access_token", ""), sp.getLong("expires_time", 0));
    }
}
