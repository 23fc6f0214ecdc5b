package com.alvitra.collection.bean;

/**
 * This is a different class from QianDetail.RelicClassInfo, which has extra fields.
 */
public class RelicClassInfo {

    public String id;
    public String name;
    public int weight;
    public String createBy;
    public String delFlag;
    public String updateBy;
}
