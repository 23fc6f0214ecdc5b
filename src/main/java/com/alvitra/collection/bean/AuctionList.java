package com.alvitra.collection.bean;

//拍卖：精品拍卖  拍品列表

public class AuctionList {
    /**
     * auctionType : 1
     * bidNum : 0
     * classId : 1
     * code : A003
     * commisionPercent : 5
     * createBy : 4
     * createDate : 2017-04-03 03:32:02
     * currentPrice : 9200000
     * currentPriceSec : 0.00
     * dealPrice : 0
     * dealPriceSec : 0
     * dealStatus : 0
     * delFlag : 0
     * delayPeriod : 5
     * delayPeriodType : 0
     * endTime : 2017-04-20 19:00
     * freezingRatio : 10
     * freight : 100000
     * freightSec : 1000
     * hits : 595
     * id : 1491175122017
     * introduction :
     * isRecommend : 1
     * isSeven : 0
     * istatus : 1
     * itype : 0
     * limitIstatus : 2
     * limitTimeType : 2
     * name : 钧瓷 飞凤孔雀卧式大铜炉
     * offerpriceCount : 18
     * photo :
     * picUrl :
     * priceIncrease : 100000
     * priceIncreaseSec : 0
     * reason :
     * remindNum : 0
     * reservePrice : 200000
     * reservePriceSec : 0.00
     * resource :
     * searchType :
     * shopId :
     * sort :
     * startPrice : 55200000
     * startPriceSec : 9200000
     * startTime : 2017-04-10 00:00
     * type : 3
     * updateBy : 2
     * userId : 1
     */

    public String auctionType;
    public int bidNum;
    public String classId;
    public String code;
    /**
     * Percents are whole numbers, for example commisionPercent 5 and freezingRatio 10.
     */
    public int commisionPercent;
    public String createBy;
    public String createDate;
    /**
     * Prices come in two forms: int fields such as currentPrice 9200000, and double "Sec" fields
     * such as 0.00. An int value beyond int range makes parsing throw.
     */
    public int currentPrice;
    public double currentPriceSec;
    public int dealPrice;
    public double dealPriceSec;
    public String dealStatus;
    public String delFlag;
    public String delayPeriod;
    public String delayPeriodType;
    /**
     * Times are raw "yyyy-MM-dd HH:mm" text, without seconds, per the sample.
     */
    public String endTime;
    public int freezingRatio;
    public int freight;
    public double freightSec;
    public int hits;
    public String id;
    public String introduction;
    public String isRecommend;
    public String isSeven;
    public String istatus;
    public String itype;
    public String limitIstatus;
    public String limitTimeType;
    public String name;
    public int offerpriceCount;
    public String photo;
    public String picUrl;
    public int priceIncrease;
    public double priceIncreaseSec;
    public String reason;
    public int remindNum;
    public int reservePrice;
    public double reservePriceSec;
    public String resource;
    public String searchType;
    public String shopId;
    public String sort;
    public int startPrice;
    public double startPriceSec;
    public String startTime;
    public String type;
    public String updateBy;
    public String userId;
}
