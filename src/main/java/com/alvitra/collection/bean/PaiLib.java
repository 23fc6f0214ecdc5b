/*
 * Holds one goods record with nearly the same field names as PaiInfo but different types: the base
 * price fields, freight and freezingRatio are ints, and only the Sec fields are doubles. It has no
 * Serializable marker and no methods, so values are read and written through the public fields.
 */
package com.alvitra.collection.bean;

public class PaiLib {

    public String auctionType;
    public int                                              bidNum;
    public String                                              classId;
    public String                                              code;
    public int                                                 commisionPercent;
    public String                                              createBy;
    public String                                              createDate;
    /**
     * An int, while PaiInfo.currentPrice is a double; copying from PaiInfo needs a cast that drops
     * the fraction, so 99.9 becomes 99, whereas currentPriceSec keeps 99.9.
     */
    public int                                                 currentPrice;
    public double                                              currentPriceSec;
    /**
     * Same int-versus-double split as currentPrice, with dealPriceSec as the double partner.
     */
    public int                                                 dealPrice;
    public double                                              dealPriceSec;
    public String                                              dealStatus;
    public String                                              delFlag;
    public String                                              delayPeriod;
    public String                                              delayPeriodType;
    public String                                              endTime;
    /**
     * An int here but a String in PaiInfo, so a value like 30 moves between them through
     * Integer.parseInt or String.valueOf.
     */
    public int                                                 freezingRatio;
    /**
     * freight is an int and freightSec a double, so a freight of 8.5 fits only in freightSec.
     */
    public int                                                 freight;
    public double                                              freightSec;
    public int                                                 hits;
    public String                                              id;
    public String                                              introduction;
    public String                                              isRecommend;
    public String                                              isSeven;
    public String                                              istatus;
    public String                                              itype;
    public String                                              limitIstatus;
    public String                                              limitTimeType;
    /**
     * name is a single String here, whereas PaiList keeps name as a list of strings.
     */
    public String                                              name;
    public int                                                 offerpriceCount;
    public String                                              photo;
    /**
     * picList and updateDate are Objects that can hold any type, so readers must check it before
     * casting.
     */
    public Object picList;
    public String                                              picUrl;
    /**
     * priceIncrease, reservePrice and startPrice are ints like currentPrice, each paired with a
     * Sec double.
     */
    public int                                                 priceIncrease;
    public double                                              priceIncreaseSec;
    public String                                              reason;
    public int                                                 remindNum;
    public int                                                 reservePrice;
    public double                                              reservePriceSec;
    public String                                              resource;
    public String                                              searchType;
    public String                                              shopId;
    public String                                              sort;
    public int                                                 startPrice;
    public double                                              startPriceSec;
    public String                                              startTime;
    public String                                              type;
    public String                                              updateBy;
    public Object updateDate;
    public String                                              userId;

}
