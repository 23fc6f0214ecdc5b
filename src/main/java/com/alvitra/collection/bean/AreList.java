/*
 * Describes one region node, such as a province, that lists its child regions in childList and
 * supplies its name as the label for a picker wheel through IPickerViewData.
 */
package com.alvitra.collection.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class AreList implements IPickerViewData {
    /**
     * code : 13
     * childeName : [{"childeName":"石家庄市(省会)"},{"childeName":"保定市"},{"childeName":"张家口市"},{"childeName":"承德市"},{"childeName":"唐山市"},{"childeName":"廊坊市"},{"childeName":"沧州市"},{"childeName":"衡水市"},{"childeName":"邢台市"},{"childeName":"邯郸市"},{"childeName":"秦皇岛市"}]
     * createBy :
     * createDate : null
     * delFlag : 0
     * fLetter : h
     * id : 4
     * name : 河北省
     * parentIds : 1
     * remarks :
     * type : 2
     * updateBy :
     */

    public String code;
    public String createBy;
    public Object createDate;
    public String delFlag;
    public String fLetter;
    public String id;
    public String name;
    public String parentIds;
    public String remarks;
    public String type;
    public String updateBy;
    public String parentId;
    /**
     * Children are of this same type, so the tree can nest to any depth.
     */
    public List<AreList> childList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreList> getChildList() {
        return childList;
    }

    public void setChildList(List<AreList> childList) {
        this.childList = childList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
