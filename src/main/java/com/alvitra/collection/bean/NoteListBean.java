/*
 * Holds one page of NoteItemBean entries with page number, size, total pages and sort fields.
 * getList hands back the stored list itself, not a copy, so edits through it change this bean.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class NoteListBean {
    public int              pageNum;
    public int              pageSize;
    public int              pageTotal;
    public String           order;
    public String           sort;
    public int              total;
    private List<NoteItemBean> list;

    public List<NoteItemBean> getList() {
        return list;
    }

    public void setList(List<NoteItemBean> list) {
        this.list = list;
    }
}
