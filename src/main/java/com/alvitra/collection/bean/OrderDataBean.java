/*
 * Holds one page of appraisal orders with the total page count.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 鉴定订单列表---分页数据
 * </pre>
 */

public class OrderDataBean {
    public int pages;
    public List<OrderBean> list;

    public List<OrderBean> getList() {
        return list;
    }
}
