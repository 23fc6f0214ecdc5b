/*
 * Carries one page of ListInfo items with a full set of paging counters and navigation page
 * numbers, exactly as delivered. Nothing here derives one counter from another, so hasNextPage,
 * pages and the rest are only as consistent as their source.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 描述------首页------分类页的规则实体类
 * </pre>
 */

public class SimilarData {

    public int total;
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int pages;
    public int prePage;
    public int nextPage;
    /**
     * These are plain boolean fields named like getter methods, so code reads them directly.
     */
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigateFirstPage;
    public int navigateLastPage;
    public int lastPage;
    public int firstPage;
    public String orderBy;
    public List<Integer> navigatepageNums;
    public List<ListInfo> list;
    /**
     * Static, so it can be created without a SimilarData. Prices and freight each come as an int
     * and a double (newPrice and newPricetwo, oldPrice and oldPricetwo, freight and freighttwo).
     * Both forms are stored and neither is computed from the other.
     */
    public static class ListInfo {

        public String id;
        public String name;
        public String type;
        public String classId;
        public String createTime;
        public String content;
        public String describe;
        public int freight;
        public double freighttwo;
        public String istatus;
        public int newPrice;
        public double newPricetwo;
        public int oldPrice;
        public double oldPricetwo;
        public int salenum;
        public int score;
        public int stock;
        public String photo;
        public String shopName;
        public String merchantId;
        public String category;
        public int commentCount;
        public int goodCount;
        public Object startTime;
        public Object updateTime;
        /**
         * shopGoodsCount is a String here, so it must be parsed before it is used as a count.
         */
        public String shopGoodsCount;
        public String suggest;
        public String itype;
        public String isSku;
        public String delFlag;
        public String className;
        public String spu;
        public String number;

        public String shopType;
        public String merchantDel;
        public String shopPhoto;
    }
}
