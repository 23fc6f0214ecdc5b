/*
 * Holds one order with ints for money amounts and doubles for the matching amounts ending in two,
 * plus String ids and statuses. It is Serializable, and its only constructor takes the id.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

public class PaiorderBean implements Serializable {
    /**
     * auctionMoney, commissionMoney, expressMoney and money are ints paired with same-named
     * doubles ending in two; 12.5 fits only in the double.
     */
    public int        auctionMoney;//拍卖订单货款
    public int        commissionMoney;//佣金
    public int        expressMoney;//运费
    public int        couponAccount;
    public int        money;//所需付款金额
    public String auctionRecordId;
    public String auctionRefundId;
    public String buyer_del;
    public String cancelStatus;
    public String code;
    public String couponUserId;
    public String createDate;
    public String delFlag;
    public String goodsId;
    public String goodsName;
    public String id;
    public String orderNum;
    public String orderStatus;
    public String payTime;
    public String reasonsRefunds;
    public String refundNumber;
    public String refundStatus;
    public String remarks;
    public String requirement;
    public String isRansferAccounts;
    public String payType;
    public String photo;
    public String seller_del;
    public String shopId;
    public String             shopName;
    /**
     * A String, so it is compared as text, e.g. "2" rather than 2.
     */
    public String             type;//	0 未支付 1已支付  2已发货 3 已收货 4已关闭
    public String             userId;//竞拍人Id
    public String             userName;//竞拍人用户名
    public double             auctionMoneytwo;//拍卖订单货款
    public double             commissionMoneytwo;//佣金
    public double             expressMoneytwo;//运费
    public double             moneytwo;//所需付款金额

    /**
     * With no no-argument constructor, every creation must pass an id; the other fields start as
     * null or 0.
     */
    public PaiorderBean(String id) {
        this.id = id;
    }
}
