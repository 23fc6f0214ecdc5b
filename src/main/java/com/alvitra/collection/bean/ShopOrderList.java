/*
 * Holds a list of ShopOrderBean rows and one ProductOrder value behind getters and setters.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class ShopOrderList {

    public List<ShopOrderBean> list;
    /**
     * The field has the same name as its type; in expressions such as the setter's assignment,
     * that name means the field.
     */
    public ProductOrder ProductOrder;

    public List<ShopOrderBean> getList() {
        return list;
    }

    public void setList(List<ShopOrderBean> list) {
        this.list = list;
    }

    public ProductOrder getProductOrder() {
        return ProductOrder;
    }

    public void setProductOrder(ProductOrder productOrder) {
        ProductOrder = productOrder;
    }

}
