/*
 * Flat record that mixes order, payment, shipping and refund fields for one item, all public with
 * no logic.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 商品详情实体类
 * </pre>
 */

 public class ShopDetail {

     public String id;
     public String ordernum;
     public String productType;
     public String productId;
     public String goodsName;
     /**
      * Amounts come in mixed types: moneytwo, expressMoneytwo, auctionMoneytwo and productAllMoney
      * are doubles, while paymoney, couponAccount and orderAccount are ints. Any arithmetic across
      * them needs explicit conversion.
      */
     public double moneytwo;
     public int count;
     public String isRansferAccounts;
     public String istatus;
     public String token;
     public String query;
     public String createDate;
     /**
      * Time fields are mixed as well: createTime, sendTime and refundTime are Object, while
      * createDate, payTime and completeTime are Strings.
      */
     public Object createTime;
     public String payTime;
     public String payNo;
     public Object sendTime;
     public String completeTime;
     public String photo;
     public int paymoney;
     public String delQt;
     public String userId;
     public String couponUserId;
     public int couponAccount;
     public int orderAccount;
     public String shopName;
     public String nickname;
     public String userName;
     public String merchantId;
     public int frequency;
     public int fthquency;
     public String message;
     public double expressMoneytwo;
     public String del_sp;
     public double auctionMoneytwo;
     public int refund;
     public Object refundTime;
     public String refundStatus;
     public String delFlag;
     public double productAllMoney;
 }
