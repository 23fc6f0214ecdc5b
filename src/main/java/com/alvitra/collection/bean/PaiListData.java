package com.alvitra.collection.bean;

import java.util.List;

public class PaiListData {

    public int    pageNum;
    public int    pageSize;
    public int    pageTotal;
    /**
     * Has both pageTotal and pages. Each is read independently.
     */
    public int    pages;
    public String order;// 否	string	排序类型 DESC 降序 ASC 升序
    public String                  sort;//	否	string	排序字段
    public Object orderList;//	否	string	排序字段
    public int                     total;//	否	integer(int32)	总条目数
    public List<PaiList> list;
}
