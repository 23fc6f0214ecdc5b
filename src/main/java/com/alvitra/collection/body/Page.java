/*
 * Carries paging and sorting values for list searches as strings, so page number and size arrive
 * as text and are not range-checked here.
 */
package com.alvitra.collection.body;

/**
 * 分页/排序请求体（搜索列表），均为 String。
 */
public class Page {
    private String pageNum;
    private String pageSize;
    private String order;
    private String sort;

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
