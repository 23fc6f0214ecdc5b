/*
 * Carries the data for a payment call: a Success flag and msg, an orderString, the signing values
 * sign, partnerId, timeStamp, nonceStr and prepayId, and a set of app parameters. The signing
 * values are private with getters only, so this class offers no way to set them. msg, orderString
 * and Success have both getters and setters, and the remaining fields are public.
 */
package com.alvitra.collection.bean;

public class ThrPay {

    public String method;
    /**
     * Capitalised field name; isSuccess and setSuccess are its accessors.
     */
    private boolean Success;
    private String msg;

    private String orderString;
    public String pid;
    public String sign_type;

    private String sign;  //微信的签名--还有阿里的

    private String partnerId;
    private String timeStamp;
    private String nonceStr;
    private String prepayId;

    //阿里app生活缴费支付订单参数
    public String app_id;
    public String app_name;
    public String biz_type;
    public String product_id;
    public String apiname;
    public String auth_type;
    public String target_id;
    public String scope;

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPartnerId() {
        return partnerId;
    }

    /**
     * The accessor spelling differs from the field: getPrepayid, with a lower-case i, returns
     * prepayId.
     */
    public String getPrepayid() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    @Override
    public String toString() {
        return "ThrPay{" +
                "msg='" + msg + '\'' +
                ", Success=" + Success +
                ", orderString='" + orderString + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", prepayId='" + prepayId + '\'' +
                '}';
    }
}
