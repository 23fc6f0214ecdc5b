/*
 * Holds the saved search history as a list of strings; being Serializable, it can be stored or
 * passed whole.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类管理搜索记录数据
 */

public class HistBean implements Serializable {
    public List<String> list;
    public void setList(List<String> list) {
        this.list = list;
    }
}
