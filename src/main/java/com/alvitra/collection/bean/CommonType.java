/*
 * A named option with an id and a selected flag; picker views and plain text output both show it
 * by its name.
 */
package com.alvitra.collection.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 通用选项实体类（名称、id、是否选中）
 * </pre>
 * 选择器显示 name（getPickerViewText）。
 */

public class CommonType implements Serializable, IPickerViewData {
    public String name;
    public String id;
    public boolean select;

    /**
     * This constructor leaves select false.
     */
    public CommonType(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public CommonType(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        // Returns name as well, so adapters that call toString show the same label as the picker.
        return name;
    }
}
