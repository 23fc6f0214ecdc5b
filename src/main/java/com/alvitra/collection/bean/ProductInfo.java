/*
 * Holds one product record and is Serializable. Prices come in pairs: oldPrice, newPrice and
 * freight are ints, with oldPricetwo, newPricetwo and freighttwo as doubles.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    public String category;
    public int            commentCount;
    public String content;
    public String createTime;
    public String delFlag;
    public String describe;
    public int            freight;
    public int            oldPrice;
    public double         oldPricetwo;
    public String id;
    public String isSku;
    public String merchantDel;
    public String istatus;
    public String itype;
    public String merchantId;
    public String name;
    public int            newPrice;
    public double         newPricetwo;
    public String photo;
    public int salenum;
    public int            score;
    public int            stock;
    public String shopPhoto;
    /**
     * A String, while stock, salenum and the other counts are ints, so arithmetic on it needs
     * parsing.
     */
    public String shopGoodsCount;
    public String suggest;
    public String type;
    public String classId;
    public String className;
    public String shopName;
    public String             shopType;
    public Object startTime;
    public String spu;
    public Object updateTime;
    public double         freighttwo;
    public String             number;
   public int    goodCount;//	好评数
   /**
    * Not transient, so the selection state travels with the rest of the object when it is
    * serialized.
    */
   public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
