package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 消息列表---分页数据
 * </pre>
 */

public class MessBean {
    public int pages;
    public List<Mess> list;
}
