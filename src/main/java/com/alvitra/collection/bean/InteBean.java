package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 积分明细---分页数据
 * </pre>
 */

public class InteBean {
    public int pages;
    public List<InteList> list;
}
