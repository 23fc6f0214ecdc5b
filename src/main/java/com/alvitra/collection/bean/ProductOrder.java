/*
 * Holds one product order with String ids and statuses, int amounts and counts, and double amounts
 * ending in two. It has no methods, so callers fill and read the public fields.
 */
package com.alvitra.collection.bean;

public class ProductOrder {
    public String productId;
    public String merchantId;
    public String id;
    public String userId;
    public String productType;
    public int couponAccount;
    public String couponUserId;
    /**
     * fthquency and frequency are two separate ints; setting one leaves the other at 0.
     */
    public int fthquency;
    public int frequency;
    public String createTime;
    public String userName;
    public String delQt;
    public String del_sp;
    public int paymoney;
    public String isRansferAccounts;
    public String query;
    public String delFlag;
    public int refund;
    public int orderAccount;
    public String nickname;
    public String photo;
    public String refundStatus;
    public String goodsName;
    public String payNo;
    public String payTime;
    public String istatus;
    public int count;
    public String ordernum;
    public String shopName;
    public String message;
    public double moneytwo;
    public double           auctionMoneytwo;//拍卖订单货款
    public double expressMoneytwo;//运费
    public String token;
    public int productAllMoney;

}
