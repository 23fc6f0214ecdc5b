/*
 * One row of order data: product, order and merchant ids, status codes and amounts, all as public
 * fields.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 我的订单列表数据展示实体类
 * </pre>
 */

public class ShopOrderBean {

    public String orderId;
    public String productId;
    public String productName;
    public String userId;
    /**
     * Each amount comes as an int (money, productFreight) and as a double (moneyTwo,
     * productFreightTwo); nothing here converts one into the other.
     */
    public int money;
    public double moneyTwo;
    public int count;
    public String istatus;
    public String shopType;
    public String hasComment;
    public String orderNum;
    public String merchantId;
    public String productPhoto;
    public String paramId;
    public String formatIds;
    public String productNumber;
    public String refundStatus;
    public String query;
    public int productFreight;
    public double productFreightTwo;
}
