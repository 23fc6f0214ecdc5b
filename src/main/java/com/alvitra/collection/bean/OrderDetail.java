/*
 * Models one order detail as two nested records of the same AppraisalFastInfo type, one for
 * appraisalFast and one for appraisalOffline, plus a type string and a string list. Each
 * AppraisalFastInfo can hold an AppraisalOrderInfo with payment fields and a UserInfo with profile
 * fields. The toString methods chain down this tree, but each prints only a few fields, so the
 * output shows the order's id and targetId and nothing from the user.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class OrderDetail {
    /**
     * Shares its type with appraisalOffline, so both are read through the same fields; either may
     * be null.
     */
    public AppraisalFastInfo appraisalFast;
    public String type;
    public AppraisalFastInfo     appraisalOffline;
    public List<String>     list;

    /**
     * Chains nested toString calls; with appraisalFast holding an order with id 7 and targetId 9
     * it prints appraisalFast=AppraisalFastInfo{appraisalOrder=AppraisalOrderInfo{id='7',
     * targetId='9'}}, and a null appraisalOffline shows as appraisalOffline=null.
     */
    @Override
    public String toString() {
        return "OrderDetail{" +
                "appraisalFast=" + appraisalFast +
                ", type='" + type + '\'' +
                ", appraisalOffline=" + appraisalOffline +
                ", list=" + list +
                '}';
    }

    /**
     * Static nested, so it is built without an OrderDetail instance; fields mix int counts, String
     * flags and Object fields that take any value.
     */
    public static class AppraisalFastInfo {
      public int       commentCount;
        public String acId;
        public AppraisalOrderInfo appraisalOrder;
        /**
         * Typed Object, like orderPayDetail, so readers must check and cast its runtime type
         * before use.
         */
        public Object    appraisalTime;
        public String    classKeyId;
        public String    classValId;
        public String    companyAddr;
        public String    description;
        public String    id;
        public String    isAnonymous;
        public String    isOvertime;
        public String    linkman;
        public String    mainPhoto;
        public String    nickname;
        public String    opinion;
        public String    orderId;
        public Object    orderPayDetail;
        public String    phone;
        /**
         * An int, so it holds whole numbers only; a fractional amount must be cut before storing,
         * e.g. 19.9 cast gives 19.
         */
        public int       price;
        public String    publishTime;
        public String    serverName;
        public String    sourceType;
        public String    title;
        public String    userId;
        public int       visiteCount;
        public String    visiteTime;
        public String classId;
        public String result;
        public String istatus;
        public String delFlag;
        public int praiseCount;
        /**
         * Nested user profile; this class's toString leaves it out, so it never shows in the
         * chained output.
         */
        public UserInfo         user;
        public String photo;
        public String  isQuit;//是否可以放弃接单 专家扩展字段
        public String  isAssign;

        public int relicNum;

        public String    isRecommended;//是否在号外中显示

        @Override
        public String toString() {
            return "AppraisalFastInfo{" +
                    "appraisalOrder=" + appraisalOrder +
                    '}';
        }

        /**
         * Holds the order's money and status fields inside AppraisalFastInfo; toString prints only
         * id and targetId.
         */
        public static class AppraisalOrderInfo {

            public String appraisalIstatus;
            public String classId;
            public String className;
            public double couponAccount;
            public String couponUserId;
            public String delFlag;
            public String delQt;
            public String delZj;
            public String description;
            public String expertConfirm;
            public String expertId;
            public String expertName;
            public String id;
            public String isExpertEvaluate;
            public String isGoIstatus;
            public String isOvertime;
            public String isQuit;
            public String istatus;
            public String mainPhoto;
            /**
             * A String here, unlike OrderBean's int orderAccount, so arithmetic needs parsing
             * first, and a null or non-numeric value makes Integer.parseInt throw.
             */
            public String orderAccount;
            public String payType;//	支付方式  1支付宝 微信  2 余额
            /**
             * Object rather than String, so comparing it with other publishTime fields needs a
             * type check.
             */
            public Object publishTime;
            public String query;
            public int refund;
            public String targetId;
            public String targetType;
            public String title;
            public String userConfirm;
            public String userId;
            public String visiteTime;
            public String  orderNum;//鉴定快速扩展字段
            /**
             * paymoney, paymoneytwo and orderAccounttwo are doubles, so amounts keep fractions
             * such as 12.5.
             */
            public double paymoney;
            public String payTime;

            public double orderAccounttwo;

            public double paymoneytwo;

            @Override
            public String toString() {
                return "AppraisalOrderInfo{" +
                        "id='" + id + '\'' +
                        ", targetId='" + targetId + '\'' +
                        '}';
            }
        }
       /**
        * Counts and money are ints that default to 0; lastLoginTime and registTime are Objects,
        * and the status flags are Strings.
        */
       public  static  class UserInfo{ //	第二层用户信息
            public int               account;
            public int               age;//	年龄
            public int               appraisalCount;
            public String            delFlag;//		0  正常  1 删除  2 审核
            public int               goodComment;
            public String            hideInfo;//		隐私设置 0 公开 1 隐藏
            public String            hideResult;//		隐私设置 0 公开 1 隐藏
            public String            hxPassword;//		环信密码
            public String            id;//		用户Id
            public String            introduce;//		个性签名
            public String            istatus;//		值为0的时候为普通用户，值为1的时候为大拇指用户
            public String            itype;//		认证标记 值为0 的时候是未申请状态，值为1 的时候为待审核状态 ，值为2 的时候为审核通过状态
            public String            itypeSec;
            public int               labelCount;
            public Object            lastLoginTime;
            public String            linkman;//		姓名
            public int               money;
            public String            nickname;//		昵称
            public int               orderCount;
            public String            password;//		密码
            public String            phone;//		手机号
            public String            photo;//		头像
            public int               postCount;
            public String            qqId;
            public String            qqNum;
            public Object            registTime;
            public String            sex;
            public int               specialtyCount;
            public String            token;
            public String            username;
            public String            wechatId;
            public String            wechatNum;
            public String            weiboId;
            public String            weiboNum;
            public String            weight;

            /**
             * Prints only phone and nickname.
             */
            @Override
            public String toString() {
                return "UserInfo{" +
                        "phone='" + phone + '\'' +
                        ", nickname='" + nickname + '\'' +
                        '}';
            }
        }



    }
}
