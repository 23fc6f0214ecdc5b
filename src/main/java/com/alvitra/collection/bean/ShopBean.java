package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 购物车（分组）一行：标题行或商品行，商品行以 parentid 指向所属标题
 * </pre>
 * 字段 id、num、parentid、isSelect、isTitle 与 ShopList 相同，故继承 ShopList。
 */

public class ShopBean extends ShopList {

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
