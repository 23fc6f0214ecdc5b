/*
 * Shares one Share item, a web link with title, description and optional local icon, to WeChat
 * friends or moments, QQ, Qzone or Weibo. Each method maps the same Share getters onto that SDK's
 * own message format. The WeChat and Tencent clients are the static App.api and App.mTencent
 * objects. The QQ and Qzone outcomes are shown as toasts by a ShareListener made for each call.
 * Only WeChat and Weibo attach the local icon from getPic.
 */
package com.alvitra.collection.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.alvitra.collection.App;
import com.alvitra.collection.bean.Share;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享: 微信好友/朋友圈、QQ、QQ空间、微博 (网页链接 + 标题 + 描述 + 图标)
 */
public class ShareUtil {

    /**
     * 微信: share.getType() 1 好友, 2 朋友圈
     */
    public static void shareWX(Activity activity, Share share) {
        // Checks for the client first, so no request is built when WeChat is missing or the API
        // object was never created.
        if (App.api == null || !App.api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share.getTitle();
        msg.description = share.getContant();
        Bitmap bmp = getPic(activity, share);
        if (bmp != null) {
            // 缩略图不能超过32K
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp makes each transaction string distinct, so replies can be matched to
        // requests.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only type 2 goes to moments; 1 and any other value go to a friend chat.
        req.scene = share.getType() == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        App.api.sendReq(req);
    }

    /**
     * QQ好友
     */
    public static void shareQQ(Activity activity, Share share) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, share.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, share.getContant());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share.getUrl());
        App.mTencent.shareToQQ(activity, params, new ShareListener(activity));
    }

    /**
     * QQ空间
     */
    public static void shareQzone(Activity activity, Share share) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, share.getTitle());
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, share.getContant());
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, share.getUrl());
        // An empty image-URL list is sent, so the local icon is not used here.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, new ArrayList<String>());
        App.mTencent.shareToQzone(activity, params, new ShareListener(activity));
    }

    /**
     * 微博: 文字(标题 描述 链接) + 图片; 结果经 BaseActivity.onNewIntent 回到 WbShareCallback
     */
    public static void shareWB(Activity activity, WbShareHandler shareHandler, Share share) {
        if (shareHandler == null) return;
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // getString turns null parts into "", so title "A", description "B" and URL "u" give "A B
        // u" and never the word null.
        textObject.text = ToolUtils.getString(share.getTitle()) + " " + ToolUtils.getString(share.getContant())
                + " " + ToolUtils.getString(share.getUrl());
        message.textObject = textObject;
        Bitmap bmp = getPic(activity, share);
        if (bmp != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bmp);
            message.imageObject = imageObject;
        }
        shareHandler.shareMessage(message, false);
    }

    private static Bitmap getPic(Activity activity, Share share) {
        // A resource id of 0 means no icon. decodeResource can also return null, and every caller
        // checks for that.
        if (share.getPic() == 0) return null;
        return BitmapFactory.decodeResource(activity.getResources(), share.getPic());
    }

    /**
     * QQ分享结果
     */
    private static class ShareListener implements IUiListener {
        private Activity activity;

        ShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object o) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
        }
    }
}
