/*
 * One row of a product collection list: either a group header that carries titleName, or a product
 * with an id, name, photo and two prices.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 商品集合页的一行：分组标题或商品（ShopMapData.ShopMap.productList）
 * </pre>
 * isTitle 为本地添加的标题行，用于分组。
 */

public class Shop {
    public boolean isTitle;//是否是标题
    public String titleName;
    public String productId;
    public String productName;
    public String photo;
    public double newPricetwo;
    public double oldPricetwo;

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Sets only the isTitle flag, not titleName; a header row needs both set.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
