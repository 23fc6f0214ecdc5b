package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 资金明细---分页数据
 * </pre>
 */

public class BillBean {
    public int pages;
    public List<BillList> list;
}
