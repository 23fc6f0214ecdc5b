/*
 * One cart line: the server cart id, the quantity and the product, plus a checked flag and a buyer
 * message that the app sets locally.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 购物车商品实体类（商品、数量、勾选、买家留言）
 * </pre>
 * Serializable: 随 CarList 一起序列化。checked、message 为本地数据。
 */

public class ProductListInfo implements Serializable {
    public String cartId;
    /**
     * setNum accepts any int, including zero or a negative value; range checks are left to
     * callers.
     */
    public int num;
    /**
     * ProductInfo must itself be Serializable, or serializing the enclosing CarList fails with
     * NotSerializableException.
     */
    public ProductInfo product;
    public boolean checked;//是否被选中
    public String message;//买家留言

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
