/*
 * Unread counts for four message categories behind read-only getters; each count is 0 until it is
 * set.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 未读消息数（订单、系统、商品、拍卖）
 * </pre>
 */

public class MessNum {
    public int orderNum;
    public int sysNum;
    public int productNum;
    public int auctionNum;

    public int getOrderNum() {
        return orderNum;
    }

    public int getSysNum() {
        return sysNum;
    }

    public int getProductNum() {
        return productNum;
    }

    public int getAuctionNum() {
        return auctionNum;
    }
}
