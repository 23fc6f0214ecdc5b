/*
 * Holds the text fields of an order: an overtime flag, a status, the order id, a target id and
 * type, and a comment. The fields are public and set one by one, so any mix of them may be filled.
 */
package com.alvitra.collection.body;

public class OrderType {
    public String isOvertime;
    /**
     * The status is kept as raw text; no set of valid values is defined or enforced here.
     */
    public String istatus;
    public String orderId;
    /**
     * targetId and targetType are set independently; nothing here checks that they belong
     * together.
     */
    public String targetId;
    public String targetType;
    public String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIstatus(String istatus) {
        this.istatus = istatus;
    }

    @Override
    public String toString() {
        return "OrderType{" +
                "isOvertime='" + isOvertime + '\'' +
                ", istatus='" + istatus + '\'' +
                ", orderId='" + orderId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", targetType='" + targetType + '\'' +
                '}';
    }


}
