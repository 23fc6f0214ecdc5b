/*
 * A flat summary of one listing: title, photo, class name, shop id, start and end time strings, an
 * int offer count, a double current price and a long _version_.
 */
package com.alvitra.collection.bean;

public class PaiBean {

    public String auctionType;
    public String className;
    public String dealStatus;
    public String endTime;
    public String id;
    public String isRecommend;
    public String limitIstatus;
    public int offerpriceCount;
    public String photo;
    public String shopId;
    public String startTime;
    public String title;
    public double currentPrice;
    public long    _version_;

}
