/*
 * Holds one courier company's record plus shipment fields (expressNum, expressId, orderType,
 * orderId) that code fills with the four setters.
 */
package com.alvitra.collection.bean;

public class Express {
    /**
     * createBy : 2
     * createDate :
     * updateBy : 2
     * updateDate :
     * code : 200301
     * name : 荷兰邮政小包
     * delFlag : 0
     * id : 1
     * weight : 50
     */

    public String createBy;
    public String createDate;
    public String updateBy;
    public String updateDate;
    public String code;
    public String name;
    public String delFlag;
    public String id;
    /**
     * weight is an int here, 50 in this sample.
     */
    public int weight;
    public String expressNum ;
    public String expressId;
    public String orderType;
    public String orderId;
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }


}
