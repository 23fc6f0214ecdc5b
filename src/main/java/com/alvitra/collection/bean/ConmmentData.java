/*
 * Holds one page of comment entries together with the total page count.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 评论/问答列表---分页数据
 * </pre>
 * MavinComment（专家评价分页）与此同形，继承本类。
 */

public class ConmmentData {
    public int pages;
    public List<CommentListBean> list;

    public List<CommentListBean> getList() {
        return list;
    }
}
