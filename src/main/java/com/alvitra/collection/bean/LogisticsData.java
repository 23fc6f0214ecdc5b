/*
 * Holds a shipment's tracking view: the receiver's address, the sending shop, the courier's trace
 * reply, and the courier name and number. Each part is a nested static class filled from the
 * matching key.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class LogisticsData {
    /**
     * expressName : 申通快递
     * expressNum :
     */

    public UserAddressInfo userAddress;//收货人
    public ShopAddressInfo shopAddress;//发货人
    /**
     * The courier's trace reply uses capitalized keys, so the fields of ExpressInformationInfo
     * keep that capitalization to match.
     */
    public ExpressInformationInfo expressInformation;
    public String expressName;
    public String expressNum;

    /**
     * Receiver address record; lat and lng stay Strings, empty in the sample.
     */
    public static class UserAddressInfo {
        /**
         * address :
         * agencyId :
         * area :
         * createDate : 2017-09-29 18:10:10
         * id : 1
         * lat :
         * lng :
         * mobile :
         * orderType : 0
         * receiver :
         * recordId : 1
         * shopName :
         */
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

    /**
     * Sending shop's record; the two goods counts, dealCount and weight are ints, and the rest are
     * Strings.
     */
    public static class ShopAddressInfo {
        /**
         * address :
         * auctionGoodsCount : 0
         * businessLicense :
         * createDate : 2017-09-20 07:55:16
         * dealCount : 0
         * delFlag : 0
         * id : 1
         * mainCategory :
         * name : 测试商家
         * phone :
         * photo :
         * photoSec :
         * shopGoodsCount : 0
         * shopIntroduction :
         * shopNumber :
         * shopType :
         * state : 0
         * userId : 3
         * weight : 0
         */
        public String address;
        public int auctionGoodsCount;
        public String businessLicense;
        public String createDate;
        public int dealCount;
        public String delFlag;
        public String id;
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
     * Success is a boolean and State a String, true and 3 in the sample; Reason is null there, and
     * Traces lists each scan as an AcceptStation text with its AcceptTime.
     */
    public static class ExpressInformationInfo {
        /**
         * EBusinessID :
         * Traces : [{"AcceptStation":"已收件","AcceptTime":"2017-09-23 20:23:38"}]
         * Success : true
         * State : 3
         * ShipperCode : STO
         * LogisticCode :
         * Reason : null
         */
        public String EBusinessID;
        public boolean Success;
        public String State;
        public String ShipperCode;
        public String LogisticCode;
        public String Reason;
        public List<LogisticsList> Traces;
    }
}
