/*
 * Groups a list of PaiorderBean orders, an AuctionRefundInfo record, an AddressInfo record and two
 * Object picture fields. Both nested types are static, so they are created without a
 * PaiOrderDetail.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class PaiOrderDetail {
    public List<PaiorderBean> list;
    public AuctionRefundInfo auctionRefund;
    public AddressInfo          address;
    public Object refundOldPiclist;
    public Object refundPiclist;

    //售后详情扩展字段
    public static class AuctionRefundInfo {

        public Object createDate;
        public String delFlag;
        public String explaination;
        public String goodsState;
        public Object handleDate;
        public String id;
        public String istatus;
        /**
         * An int, so it holds whole numbers only.
         */
        public int money;
        /**
         * Object-typed like createDate, handleDate, overtime and picList, so each needs a runtime
         * type check before casting.
         */
        public Object oldPicList;
        public String orderId;
        public Object overtime;
        public Object picList;
        public String reasonsRefunds;
        public String receiptTime;
        public String refundNumber;
        public String refundPrompt;
        public String refundState;
        public String requirement;
        public String returnTime;
        public String shopId;
        public String shopName;
        public String shopPic;
        public String userId;
        public String userName;
        public String userPic;

    }

    /**
     * Has the same twelve String fields as PaiRefund.AddressInfo but is a different type, so one
     * cannot be assigned to the other.
     */
    public static class AddressInfo {

        public String address;
        public String agencyId;
        public String area;
        public String createDate;
        public String id;
        public String lat;
        public String lng;
        public String mobile;
        public String orderType;
        public String receiver;
        public String recordId;
        public String shopName;
    }
}
