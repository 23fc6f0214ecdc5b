package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK 4.x WbShareHandler (not served on Maven Central). There is no Weibo app
 * here: shareMessage hands the message text to the system share sheet (the picture is not passed on),
 * and no Weibo result ever comes back in an intent, so doResultIntent reports nothing.
 */
public class WbShareHandler {

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        String text = message != null && message.textObject != null ? message.textObject.text : "";
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, "分享到微博"));
    }

    /** 微博分享结果随 onNewIntent 返回; 这里没有微博客户端, 不会有结果 */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
