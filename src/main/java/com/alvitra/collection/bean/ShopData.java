/*
 * Wraps a page of ShopList items with page number, size, totals and sort settings; orderList is an
 * untyped Object.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 我的店铺外层实体类
 * </pre>
 */

public class ShopData {
    public List<ShopList> list;
    public int pageNum;
    public int pageSize;
    public int pageTotal;
    public String sort;
    public String order;
    public int total;
    public Object orderList;
}
