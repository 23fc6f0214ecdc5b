/*
 * Holds one refund or return case between a buyer and a shop, as public fields named after server
 * keys.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class Consult {
    /**
     * createDate : 2017-08-18 01:45:56
     * delFlag : 1
     * goodsState : 0
     * id : 5
     * istatus : 0
     * merchantId : 0
     * orderId : 4
     * reason : 0
     * reason2 :
     * reasonsRefunds : 不想要
     * refundNumber : 3
     * refundPrompt : 1、平台默认同意7天无理由退款；2、特殊商品不支持7天无理由退货，平台与买家协商不一致，移交平台仲裁
     * refundState : 1
     * requirement : 0
     * returnMoneytwo : 0.0
     * shopId : 2
     * userId : 4
     */

    public String createDate;
    public String delFlag;
    public String goodsState;
    public String id;
    public String istatus;
    public String merchantId;
    public String orderId;
    public String reason;
    public String reason2;
    public String reasonsRefunds;
    public String refundNumber;
    public String refundPrompt;
    public String refundState;
    public String requirement;
    /**
     * returnMoneytwo and moneySec are the only doubles (0.0 in the sample); every other scalar
     * value, including ids and states, is a String.
     */
    public double returnMoneytwo;
    public String shopId;
    public String userId;
    /**
     * picList and list are typed String lists, while oldPicList is left as Object, so the caller
     * must check and cast it before use.
     */
    public List<String> picList;
    public Object oldPicList;
    public List<String> list;
    public String handleDate;
    public String createTime;
    public String overtime;
    public String shopPhoto;
    public String shopName;
    public String userPhoto;
    public String userName;
    public double moneySec;
    public String receiptTime;
    public String explain;
    public String explaination;
    public String describe;

    public String shopPic;
    public String userPic;
    public String returnTime;
    public String nickname;
}
