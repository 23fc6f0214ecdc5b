/*
 * Describes one product, both for the shop library and as an order line. Text fields are null
 * until set, and prices, stock and freight stay unchecked strings.
 */
package com.alvitra.collection.body;

/**
 * 商品请求体：商品库新增/修改（ShopLibSetActivity）与下单商品行（ProBody.list）。
 */
public class ProductBody {
    private String id;
    private String classId;
    private String type;
    private String itype;
    private String stock;
    private String oldPrice;
    private String newPrice;
    private String freight;
    private String cart_id;
    private String merchant_id;
    /**
     * The only primitive field: when never set it is 0 rather than null, so an unset quantity
     * cannot be told apart from an explicit zero.
     */
    private int num;
    private String message;

    public void setId(String id) {
        this.id = id;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
