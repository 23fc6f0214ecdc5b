/*
 * Groups one refund case: the PaiorderBean order, a RefundData record, a Shop, an AddressInfo and
 * two lists of Object elements for pictures.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class PaiRefund {
    public List<Object> oldPicList;
    /**
     * PaiorderBean has only a constructor taking an id, so code creating this field's value must
     * supply one.
     */
    public PaiorderBean auctionOrder;
    public RefundData auctionRefund;
    public Shop shop;
    public AddressInfo address;
    public List<Object> piclist;

    /**
     * Counts and weight are ints; the rest, including state and shopType, are Strings.
     */
    public static class Shop {

        public String address;
        public int auctionGoodsCount;
        public String businessLicense;
        public String businessLicenseSec;
        public String createDate;
        public int dealCount;
        public String delFlag;
        public String id;
        public String legalPerson;
        public String mainCategory;
        public String name;
        public String phone;
        public String photo;
        public String photoSec;
        public int shopGoodsCount;
        public String shopIntroduction;
        public String shopNumber;
        public String shopType;
        public String state;
        public String userId;
        public int weight;
    }

    /**
     * Same fields as PaiOrderDetail.AddressInfo, yet a separate type, so a value cannot move
     * across them without copying each field.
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
