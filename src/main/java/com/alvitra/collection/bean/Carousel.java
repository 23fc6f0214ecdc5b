/*
 * Describes one carousel image of a shop together with the product it links to through targetId.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 店铺轮播图实体类（列表数据，也是新增/修改/查询的请求体）
 * </pre>
 * Serializable: 通过 Intent 的 DATA_BEAN 传给编辑页。
 */

public class Carousel implements Serializable {
    public String id;
    public String photo;//轮播图
    public String targetId;//关联商品id
    public String merchantId;
    /**
     * These product fields, and the price, sale count and stock below, have no accessors and are
     * read and written directly.
     */
    public String productName;
    public String productNumber;
    public String productPhoto;
    /**
     * An absent price stays 0.0, which cannot be told apart from a real price of zero.
     */
    public double newPricetwo;
    public int saleNum;
    public int stock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
