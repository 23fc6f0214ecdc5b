/*
 * Carries data only: public mutable fields and no methods, holding amounts as doubles, most
 * details as strings, two fields typed as Object, a list of strings and a list of ShopDetail
 * entries.
 */
package com.alvitra.collection.adapter;

import com.alvitra.collection.bean.ShopDetail;

import java.util.List;

public class ShopTuiData {
    public double paymoneyTwo;//实付金额
    public String nickname;//用户昵称
    public String shopName;//商铺名字
    public String productName;//商品名字
    public String refundPrompt;
    public List<String> list;
    public double productAllMoney;//订单总金额

    public List<ShopDetail> map;//物流信息

    public String reason;//拒绝理由
    public String returnId;//退款订单id
    public String refundStatus;//退款状态
    public String returnPayNo;//退款流水
    public double returnMoney;//退款金额
    /**
     * Typed as Object, like returnPayType, so code reading it must check the runtime type before
     * casting.
     */
    public Object returnPayTime;//退款时间
    public String shopPhone;//商铺电话
    public String shopAddress;//商铺地址
    public String shopPhoto;//商铺头像
    public String payTime;//付款时间
    public String refundTime;//退款时间
    public Object returnPayType;//退款方式
    public String describe;//退款描述
    public String explain;//售后说明
    public String merchantId;
    public String productPhoto;//商品缩放图
    public double productFreightTwo;

    public String orderNum;
    public String legalPerson;
    public String istatus;
    public String reason2;
    public String completeTime;


}
