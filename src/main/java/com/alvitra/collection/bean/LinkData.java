/*
 * Wraps one page of ProductInfo items with the page count the server reports.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * 限时拍---分页
 */

public class LinkData {
    public int pages;
    public List<ProductInfo> list;
}
