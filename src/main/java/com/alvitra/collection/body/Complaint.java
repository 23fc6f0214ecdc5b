/*
 * Carries one complaint against an order: the order id, type, style, reason type and free-text
 * description, each written through its setter and left null if never set. Nothing is validated
 * here.
 */
package com.alvitra.collection.body;

/**
 * 投诉请求体（complaint/add），均为 String。
 */
public class Complaint {
    private String orderId;
    private String type;
    private String style;
    private String reasonType;
    private String description;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
