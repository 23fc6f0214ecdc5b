/*
 * Holds one refund record for an order, with user and shop details, states and times as public
 * fields and no behaviour.
 */
package com.alvitra.collection.bean;

public class RefundData {

    public String id;
    public String orderId;
    public String reasonsRefunds;
    public String refundState;
    public String refundNumber;
    public String explaination;
    public Object picList;
    public Object oldPicList;
    public String userName;
    public String shopName;
    /**
     * money is an int while moneySec is a double; both are stored and nothing here keeps them in
     * step.
     */
    public int money;
    public String istatus;
    public String handleDate;
    public String receiptTime;
    public String goodsState;
    public String returnTime;
    public String refundPrompt;
    public String userId;
    public String shopId;
    public double moneySec;
    public String userPic;
    public String requirement;
    public String delFlag;
    public String createDate;
    public String shopPic;
    public String overtime;
}
