package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 优惠券列表---分页数据
 * </pre>
 */

public class CouponBean {
    public int pages;
    public List<CouponList> list;
}
