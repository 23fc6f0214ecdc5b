/*
 * Holds one page of grab-order entries with the total page count.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 专家抢单列表---分页数据
 * </pre>
 */

public class QianData {
    public int pages;
    public List<QianBean> list;

    public List<QianBean> getList() {
        return list;
    }
}
