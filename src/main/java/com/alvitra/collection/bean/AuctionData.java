/*
 * Wraps one page of auction items with the page count the server reports.
 */
package com.alvitra.collection.bean;

import java.util.List;

//拍卖专区---分页数据

public class AuctionData {
    public int pages;
    public List<AuctionList> list;
}
