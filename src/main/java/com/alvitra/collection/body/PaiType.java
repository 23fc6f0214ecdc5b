/*
 * Flat bag of auction-item and auction-order fields shared by several requests: item create and
 * edit, library filtering, order filtering and payment. Each request fills only the fields it
 * needs, and the rest stay null. Every value, including prices, times and status codes, is a
 * String set through a setter, with no parsing or checks.
 */
package com.alvitra.collection.body;

/**
 * 拍品/拍卖订单请求体：拍品新增修改、拍品库筛选、订单筛选、支付，均为 String。
 */
public class PaiType {
    private String id;
    private String name;
    private String classId;
    private String photo;
    private String picUrl;
    private String introduction;
    private String auctionType;
    private String searchType;
    /**
     * itype, type, istatus, orderStatus and refundStatus are separate fields; setting one never
     * touches the others.
     */
    private String itype;
    private String type;
    private String istatus;
    private String orderStatus;
    private String refundStatus;
    /**
     * Start and end times are kept as text in whatever format the caller passes; no ordering
     * between them is checked here.
     */
    private String startTime;
    private String endTime;
    private String limitTimeType;
    /**
     * Start price, increment, reserve price and freight are strings, so no rounding or numeric
     * comparison, such as reserve above start, happens in this class.
     */
    private String startPrice;
    private String priceIncrease;
    private String reservePrice;
    private String freight;
    private String seven;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setAuctionType(String auctionType) {
        this.auctionType = auctionType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIstatus(String istatus) {
        this.istatus = istatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLimitTimeType(String limitTimeType) {
        this.limitTimeType = limitTimeType;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setPriceIncrease(String priceIncrease) {
        this.priceIncrease = priceIncrease;
    }

    public void setReservePrice(String reservePrice) {
        this.reservePrice = reservePrice;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setSeven(String seven) {
        this.seven = seven;
    }
}
