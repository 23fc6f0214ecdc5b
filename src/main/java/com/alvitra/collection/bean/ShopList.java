/*
 * Holds one product entry in a list as public data fields, plus the selection flags isSelect and
 * isCiick and the grouping flag isTitle. Getters and setters exist only for isTitle, content, id
 * and name; every other field is read directly.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 商品列表实体类
 * </pre>
 */

public class ShopList {
    /**
     * _version_ is a long. Fields ending in _str hold List<String> beside same-named single
     * fields, so name and name_str are separate values, and so are describe and describe_str.
     */
    public long _version_;
    public String category;
    public String content;
    public String createTime;
    public List<String> describe_str;
    public String id;
    public String istatus;
    public String merchantId;
    public String money;
    public int num;
    public String name;
    /**
     * newPrice and oldPrice are doubles while money is a String, so comparing them requires
     * parsing.
     */
    public double newPrice;
    public double oldPrice;
    public String parentid;
    public String phone;
    public List<String> photo_str;
    public int saleNum;
    public List<String> shopName_str;
    public List<String> shopName;
    public List<String> name_str;
    public String className;
    public String classId;
    public String describe;
    public String photo;
    public String type;  //17 艺术品----18 体检卡--19 演出场馆
    public boolean isSelect, isCiick;//是否被选中，防止点击两次
    public boolean isTitle;//是否是标题，添加的数据，用于分组

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
