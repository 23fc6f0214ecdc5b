package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK 4.x WbShareCallback (not served on Maven Central): result of a Weibo share,
 * implemented by the app's BaseActivity.
 */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
