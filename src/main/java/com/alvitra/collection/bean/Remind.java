package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 在拍提醒实体类
 * </pre>
 */

public class Remind {

    public String id;
    /**
     * startPrice is a double, while startTime and remindTime are strings.
     */
    public double startPrice;
    public String startTime;
    public String remindType;
    public String phone;
    public String code;
    public String goodsName;
    public String goodsId;
    public String remindTime;
    public String photo;
    public String useId;
    public String delFlag;
}
