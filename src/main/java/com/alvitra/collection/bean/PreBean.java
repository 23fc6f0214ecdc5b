/*
 * Holds one entry with title, picture and audit strings, plus an int weight that defaults to 0.
 */
package com.alvitra.collection.bean;

public class PreBean {
    public String createBy;
    public String createDate;
    public String delFlag;
    public String id;
    public String pic;
    public String title;
    public String updateBy;
    public String updateDate;
    public int weight;

}
