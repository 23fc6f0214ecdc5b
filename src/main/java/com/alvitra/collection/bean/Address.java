package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 收货地址列表---分页数据
 * </pre>
 */

public class Address {
    public int pages;
    public List<AddressBean> list;
}
