package com.alvitra.collection.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 我的小店实体类
 * </pre>
 */

public class StoreData implements Serializable {

    public String id;
    public String name;//店名
    public String address;//地址
    public String businessLicense;//营业执照 正面
    public String photo;//logo
    public String phone;//电话
    public String photoSec;//照片 店铺
    /**
     * The goods counts are ints, unlike id, state and the other fields, which are strings.
     */
    public int shopGoodsCount;
    /**
     * state is a string, so compare it with "0" through "3" as text.
     */
    public String state;//状态 0待审核 1 审核成功 2审核失败 3关店
    public String userId;
    public String shopNumber;
    public String createDate;
    public String shopIntroduction;//简介
    public int weight;
    public String legalPerson;//店主姓名
    public String mainCategory;
    public int auctionGoodsCount;//拍卖商品数
    public int dealCount;
    public String shopType;//店铺类型
    public String businessLicenseSec;//背面
    public String delFlag;
}
