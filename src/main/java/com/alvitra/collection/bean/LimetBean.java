package com.alvitra.collection.bean;

//限时拍数据

public class LimetBean {
    /**
     * auctionType : 1
     * classId : 1
     * code : A001
     * commisionPercent : 5
     * createBy : 4
     * createDate : 2017-04-03 03:32:02
     * currentPrice : 11040000
     * currentPriceSec : 0.00
     * dealPrice : 0
     * dealPriceSec : 0
     * dealStatus : 0
     * delFlag : 0
     * delayPeriod : 3
     * delayPeriodType : 2
     * endTime : 2017-04-20 18:00
     * freight : 120000
     * freightSec : 1000
     * hits : 600
     * id : 1491174722003
     * introduction :
     * isRecommend : 1
     * isSeven : 0
     * istatus : 1
     * itype : 0
     * limitIstatus : 2
     * limitTimeType : 0
     * name : 紫陶菊花式圆器
     * offerpriceCount : 5
     * photo :
     * picUrl :
     * priceIncrease : 100000
     * remindNum : 0
     * reservePrice : 100000
     * reservePriceSec : 0.00
     * resource : 紫陶菊花式圆器五代南唐&nbsp;高9公分&nbsp;口径13公分
     * searchType : 3
     * shopId : 9
     * sort : 50
     * startPrice : 12720000
     * startPriceSec : 9200000
     * startTime : 2017-04-10 00:00
     * type : 2
     * updateBy : 2
     * userId : 1
     */

    public String auctionType;
    public String classId;
    public String code;
    public int commisionPercent;
    public String createBy;
    /**
     * createDate, picList and updateDate are Object, so Gson fills each one with whatever JSON
     * type arrives.
     */
    public Object createDate;
    /**
     * A double here but an int in AuctionList. The sample value is 11040000.
     */
    public double currentPrice;
    public double currentPriceSec;
    public int dealPrice;
    public double dealPriceSec;
    public String dealStatus;
    public String delFlag;
    public String delayPeriod;
    public String delayPeriodType;
    public String endTime;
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
    public Object picList;
    public String picUrl;
    public int priceIncrease;
    public double priceIncreaseSec;
    public String reason;
    public int remindNum;
    public int reservePrice;
    public double reservePriceSec;
    /**
     * Can contain HTML entities such as &nbsp;, per the sample.
     */
    public String resource;
    public String searchType;
    public String shopId;
    public String sort;
    /**
     * An int, so values must stay within int range or parsing throws.
     */
    public int startPrice;
    public double startPriceSec;
    public String startTime;
    public String title;
    public String type;
    public String updateBy;
    public Object updateDate;
    public String userId;
}
