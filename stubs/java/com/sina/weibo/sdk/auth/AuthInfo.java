package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK 4.x AuthInfo (not served on Maven Central): the app key the app registers
 * with WbSdk.install (redirect URL and scope are not needed without a server).
 */
public class AuthInfo {

    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
