package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 限时拍卖---分页数据
 * </pre>
 */

public class LimetData {
    public int pages;
    public List<LimetBean> list;
}
