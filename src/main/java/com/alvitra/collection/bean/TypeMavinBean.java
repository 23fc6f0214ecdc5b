package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 专家列表---分页数据
 * </pre>
 */

public class TypeMavinBean {
    public int pages;
    public List<MavinBean> list;
}
