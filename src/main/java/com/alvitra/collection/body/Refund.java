/*
 * Holds the fields for refund and return requests: target id and order id, status, reason fields,
 * explanation fields and a requirement field. Different requests fill different subsets, and any
 * field not set stays null.
 */
package com.alvitra.collection.body;

/**
 * 退款/退货请求体（return/consult/add、auction/refund/add、auction/refund），均为 String。
 */
public class Refund {
    private String id;
    private String orderId;
    private String istatus;
    private String reason;
    private String reasonsRefunds;
    /**
     * explain and explaination are independent fields with their own setters; writing one leaves
     * the other unchanged.
     */
    private String explain;
    private String explaination;
    private String requirement;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setIstatus(String istatus) {
        this.istatus = istatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonsRefunds(String reasonsRefunds) {
        this.reasonsRefunds = reasonsRefunds;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setExplaination(String explaination) {
        this.explaination = explaination;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
}
