/*
 * Holds one page of shop orders. Unlike the other page beans in this package, the total is named
 * pageTotal and the list orderList.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 商品订单列表---分页数据（总页数为 pageTotal）
 * </pre>
 */

public class ShopOrder {
    public int pageTotal;
    public List<ShopOrderList> orderList;

    public int getPageTotal() {
        return pageTotal;
    }

    public List<ShopOrderList> getOrderList() {
        return orderList;
    }
}
