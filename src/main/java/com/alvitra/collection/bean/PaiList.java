/*
 * Holds one listing entry with prices as doubles, string ids and times, and a long _version_. Some
 * values appear twice: userId and classId are single Strings, and userId_str and classId_str are
 * lists of strings.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class PaiList {

    public String             auctionType;
    public String             classId;
    public double             currentPrice;
    public double             dealPrice;
    public String             dealStatus;
    public String             endTime;
    public int                hits;
    public String             id;
    public String             istatus;
    public int                offerpriceCount;
    public String             photo;
    public double             reservePrice;
    public String             shopId;
    public double             startPrice;
    public String             startTime;
    public String             title;
    public String             userId;
    public List<String> userId_str;
    public List<String> classId_str;
    /**
     * A list of Strings here, so reading it as one value means taking an element.
     */
    public List<String> name;
    public String className;
    public List<String> name_str;
    public long    _version_;
}
