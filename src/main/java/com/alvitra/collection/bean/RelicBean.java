/*
 * Models a selectable node that can hold further RelicBean lists (kvs, vs, bot) and can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel have to
 * stay in step: both handle isSelect, name, id, logo and then the three lists in that order, and
 * child lists are rebuilt through the same CREATOR. That way a whole tree of beans is flattened
 * and restored recursively. Reordering or adding a field on only one side shifts every later read.
 */
package com.alvitra.collection.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 二级分类
 */

public class RelicBean implements Parcelable {
    public boolean isSelect;
    public String name;
    public String id;//正常内容id
    public List<RelicBean> kvs;//客户正元素
    public List<RelicBean> vs;//复杂正元素
    public List<RelicBean> bot;//正常底部新增文字元素
    public String logo;//专家logo


    public RelicBean(String name, List<RelicBean> bot) {
        this.name = name;
        this.bot = bot;
    }

    /**
     * Leaves every field at its default: isSelect false and all the rest null.
     */
    public RelicBean() {
    }

    public RelicBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    public RelicBean(String name, String id, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
        this.id = id;
        this.bot = bot;
    }

    public RelicBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    protected RelicBean(Parcel in) {
        // isSelect travels as a single byte written as 1 or 0, and any non-zero byte reads back as
        // true.
        isSelect = in.readByte() != 0;
        name = in.readString();
        id = in.readString();
        logo = in.readString();
        kvs = in.createTypedArrayList(CREATOR);
        vs = in.createTypedArrayList(CREATOR);
        bot = in.createTypedArrayList(CREATOR);
    }

    /**
     * Parcelable requires this static field by this exact name, because Android uses it to rebuild
     * instances and arrays from a Parcel.
     */
    public static final Creator<RelicBean> CREATOR = new Creator<RelicBean>() {
        @Override
        public RelicBean createFromParcel(Parcel in) {
            return new RelicBean(in);
        }

        @Override
        public RelicBean[] newArray(int size) {
            return new RelicBean[size];
        }
    };
    /**
     * Prints only name and logo. isSelect, id and the child lists are left out, so log output
     * shows neither selection nor nesting.
     */
    @Override
    public String toString() {
        return "RelicBean{" +
                "name='" + name + '\'' +
                "logo='" + logo + '\'' +
                '}';
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<RelicBean> getKvs() {
        return kvs;
    }

    public void setKvs(List<RelicBean> kvs) {
        this.kvs = kvs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RelicBean> getVs() {
        return vs;
    }

    public void setVs(List<RelicBean> vs) {
        this.vs = vs;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written into the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(logo);
        dest.writeTypedList(kvs);
        dest.writeTypedList(vs);
        dest.writeTypedList(bot);
    }

}
