package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK 4.x WeiboMultiMessage (not served on Maven Central): text and picture
 * given to WbShareHandler.shareMessage.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
