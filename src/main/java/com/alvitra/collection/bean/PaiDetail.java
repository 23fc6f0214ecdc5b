/*
 * Groups one PaiInfo goods record, a picture URL, a string list, a list of Record entries and
 * three text blocks. ServiceInfo, CarefulInfo and FriendlyInfo have the same ten String fields but
 * are separate types, so a value of one cannot be assigned to another, and a field change must be
 * made in all three.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class PaiDetail {
    public List<String> list;
    public String picUrl;
    public PaiInfo auctionGoods;
    public ServiceInfo service;
    public CarefulInfo careful;
    public FriendlyInfo friendly;
    public List<Record> recordList;

    /**
     * Static nested, so instances exist without a PaiDetail.
     */
    public static class ServiceInfo {
        public String content;
        public String createBy;
        public String createDate;
        public String delFlag;
        public String id;
        public String photo;
        public String photoSec;
        public String type;
        public String updateBy;
        public String updateDate;
    }

    public static class CarefulInfo {
        public String content;
        public String createBy;
        public String createDate;
        public String delFlag;
        public String id;
        public String photo;
        public String photoSec;
        public String type;
        public String updateBy;
        public String updateDate;
    }

    public static class FriendlyInfo {
        public String content;
        public String createBy;
        public String createDate;
        public String delFlag;
        public String id;
        public String photo;
        public String photoSec;
        public String type;
        public String updateBy;
        public String updateDate;
    }
}
