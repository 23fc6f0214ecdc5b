/*
 * Holds one recruitment record: contact and content fields, a weight and a list of MavinBean
 * entries, all public with no behaviour.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class RecruitData {

    public String id;
    public String phone;
    public String address;
    public String photo;
    public String content;
    public String expertId;
    public int weight;
    public Object createDate;
    public Object updateDate;
    public String createBy;
    public String updateBy;
    public String delFlag;
    public List<MavinBean> list;
}
