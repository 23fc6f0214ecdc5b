/*
 * Groups the cart items of one shop under that shop's id and name, with a local checked flag for
 * the whole shop.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 购物车---按店铺分组的实体类
 * </pre>
 * Serializable: List<CarList> 经 Bundle.putSerializable(LIST) 传给下单页，ProductListInfo 也须可序列化。
 * checked 为本地勾选状态。
 */

public class CarList implements Serializable {
    public String shopId;
    public String shopName;
    /**
     * The shop flag and each item's own checked flag are separate fields; nothing here keeps them
     * in step, so changing one means updating the others.
     */
    public boolean checked;//店铺是否被选中
    public List<ProductListInfo> productList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ProductListInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListInfo> productList) {
        this.productList = productList;
    }
}
