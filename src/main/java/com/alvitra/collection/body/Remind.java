/*
 * Adds setters for three fields inherited from the bean version, so those fields must stay
 * accessible to this subclass from another package.
 */
package com.alvitra.collection.body;

/**
 * 拍品提醒请求体（auction/remind/add）。phone、goodsId、remindType 就是 bean.Remind 的同名字段，
 * 故继承 bean.Remind，只加三个 setter。
 */
public class Remind extends com.alvitra.collection.bean.Remind {

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }
}
