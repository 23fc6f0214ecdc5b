package com.alvitra.collection.bean;

/**
 * One area entry. code is kept as text, for example "100000".
 */
public class AreaNum {
    /**
     * areaName : 中国
     * code : 100000
     * id : 1
     */

    public String areaName;
    public String code;
    public String id;
}
