package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 分享外部实体类
 * </pre>
 */

public class ShareData {

    /**
     * shareCount and shareIntegral are ints, and url is a string.
     */
    public int shareCount;
    public String url;
    public int shareIntegral;
}
