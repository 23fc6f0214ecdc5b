package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK 4.x TextObject (not served on Maven Central): the text of a Weibo share.
 */
public class TextObject {
    public String text;
}
