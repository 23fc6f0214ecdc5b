/*
 * Holds one goods record and is Serializable for Java object streams. Money values are doubles,
 * and each has a matching Sec double, such as startPrice and startPriceSec; counts such as bidNum,
 * hits and offerpriceCount are ints.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

public class PaiInfo implements Serializable{
    public String      auctionType;
    public int         bidNum;
    public String      classId;
    public String      className;
    public String      code;
    public int         commisionPercent;
    public String      createBy;
    public String      delFlag;
    public String      photo;
    /**
     * picList and updateDate are Objects, so readers must check their runtime type before casting.
     */
    public Object      picList;
    public String      picUrl;
    public String      reason;
    public String      name;
    public int         remindNum;
    public String      userId;
    public int         hits;
    public String      isSeven;
    public String      createDate;
    /**
     * dealPrice and the other doubles keep fractions, so 99.9 survives here but not in PaiLib's
     * int dealPrice.
     */
    public double      dealPrice;
    public String      dealStatus;
    public String      delayPeriod;
    public String      delayPeriodType;
    public String      endTime;
    /**
     * A String here, while PaiLib keeps freezingRatio as an int, so moving it between the two
     * needs parsing.
     */
    public String      freezingRatio;
    public double      freight;
    public String      id;
    public String      introduction;
    public String      isRecommend;
    public String      istatus;
    public String      itype;
    public String      limitIstatus;
    public String      limitTimeType;
    public int         offerpriceCount;
    public double      priceIncrease;
    public double      reservePrice;
    public String      resource;
    public String      shopId;
    public String      sort;
    public double      startPrice;
    public String      startTime;
    public String      type;
    public String      updateBy;
    public double      currentPrice;
    public double      priceIncreaseSec;
    public double      startPriceSec;
    public double      currentPriceSec;
    public double      reservePriceSec;
    public Object      updateDate;
    public String      searchType;
    public double      dealPriceSec;
    public double      freightSec;
}
