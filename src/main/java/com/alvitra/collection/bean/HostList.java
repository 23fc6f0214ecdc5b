package com.alvitra.collection.bean;

public class HostList {
    /**
     * createAdmin :
     * createTime : 2017-06-21 16:09:32
     * delFlag : 0
     * hotwords : 汝窑
     * id : 1
     * type : 1
     * updateAdmin :
     * updateTime : 2017-06-21 16:09:32
     * weight : 1
     */

    public String createAdmin;
    public String createTime;
    public String delFlag;
    public String hotwords;
    public String id;
    public String type;
    public String updateAdmin;
    public String updateTime;
    /**
     * weight is int, for example 1; hotwords holds the search term text.
     */
    public int weight;
}
