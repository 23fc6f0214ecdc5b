/*
 * Holds one customer-service entry: title, url, content, a type code and the creating user's id.
 */
package com.alvitra.collection.bean;

public class ServiceBean {

    public String id;
    public String title;
    public String url;
    public String content;
    public String type;   //客服 1   2 qq客服
    public String sysUserId;
    public Object createDate;
}
