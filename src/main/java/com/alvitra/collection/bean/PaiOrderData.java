package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 拍卖订单列表---分页数据
 * </pre>
 */

public class PaiOrderData {
    public int pages;
    public List<PaiorderBean> list;
}
