package com.alvitra.collection.bean;

/*
取消订单理由
 */
public class ResultBean {
    public String id;
    public String label;
    public String value;
    public String type;
    public String description;
    /**
     * sort is the only int field. Every other field is a string.
     */
    public int sort;
    public String parentId;
    public String createBy;
    public String createDate;
    public String updateBy;
    public String updateDate;
    public String remarks;
    public String delFlag;
}
