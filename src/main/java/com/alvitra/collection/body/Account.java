/*
 * A write-only filter for the account record list: four optional String conditions set one by one,
 * with any unset condition left null.
 */
package com.alvitra.collection.body;

/**
 * 资金明细筛选条件（account/record/detailList），字段与 BillList 同名，均为 String。
 */
public class Account {
    private String beginTime;
    private String endTime;
    /**
     * There are no getters, so a set value is only read through the object's fields.
     */
    private String itype;
    private String type;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
