package com.alvitra.collection.bean;

import java.io.Serializable;

//用户信息

public class AuthData implements Serializable {
    /**
     * account -> account
     * address ->
     * age -> age
     * aliAccount -> aliAccount
     * aliNickName -> aliNickName
     * appraisalCount -> appraisalCount
     * auditIstatus -> auditIstatus
     * balance -> balance
     * businessLicense -> businessLicense
     * businessLicenseSec -> businessLicenseSec
     * cardNum -> cardNum
     * code -> code
     * createBy ->
     * createDate -> 2017-09-19 11:27:31
     * delFlag -> 0
     * effiectiveAccount -> effiectiveAccount
     * effiectiveAccountSec -> effiectiveAccountSec
     * enterpriseName -> enterpriseName
     * fileUrl ->
     * frozenAccount -> frozenAccount
     * frozenAccountSec -> frozenAccountSec
     * goodComment -> 0
     * hideInfo -> 1
     * hideResult -> 1
     * hxAccount ->
     * hxPassword ->
     * hxResult -> 0
     * id -> 1
     * identityNum -> identityNum
     * identityPhoto -> identityPhoto
     * integral -> integral
     * introduce ->
     * isAuth -> 1
     * isBindAli -> 1
     * isExpertAuth -> 0
     * isShopAuth -> 1
     * istatus -> 1
     * itype -> 1
     * itypeSec -> 1
     * labelCount -> 0
     * legalPerson -> legalPerson
     * mainCategory -> mainCategory
     * money -> money
     * moneySec -> 0
     * nickname -> nickname
     * orderCount -> 0
     * password ->
     * payIstatus ->
     * phone -> phone
     * phonePrefix -> phonePrefix
     * photo -> photo
     * photoOne -> photoOne
     * photoSec ->
     * photoThi ->
     * pic ->
     * postCount -> 0
     * qqId -> qqId
     * qqNum -> qqNum
     * realName -> realName
     * reason -> reason
     * receiverName -> receiverName
     * sex -> sex
     * shareCount -> 0
     * shareIntegral -> 0
     * shopIntroduction -> shopIntroduction
     * shopName -> shopName
     * shopNumber -> shopNumber
     * shopPhoto -> shopPhoto
     * shopType -> 0
     * specialtyCount -> 0
     * specialtyName -> specialtyName
     * token -> token
     * updateBy ->
     * updateDate ->
     * userId -> 1
     * userLabel ->
     * username ->
     * wechatId -> wechatId
     * wechatNum -> wechatNum
     * weiboId -> weiboId
     * weiboNum -> weiboNum
     * weight -> 0
     */

    public int account;
    /**
     * Implements Serializable, so every added field must also be serializable or writing the
     * object throws at run time.
     */
    public String address;
    public int age;
    public String aliAccount;
    public String aliNickName;
    public int appraisalCount;
    public String auditIstatus;
    /**
     * Amounts and counts are int. A JSON string holding digits still parses, but any other text
     * throws during parsing.
     */
    public int balance;
    public String businessLicense;
    public String businessLicenseSec;
    public String cardNum;
    public String code;
    public String createBy;
    public String createDate;
    public String delFlag;
    public int effiectiveAccount;
    public int effiectiveAccountSec;
    public String enterpriseName;
    public String fileUrl;
    public int frozenAccount;
    public int frozenAccountSec;
    public int goodComment;
    public String hideInfo;
    public String hideResult;
    public String hxAccount;
    public String hxPassword;
    public int hxResult;
    public String id;
    public String identityNum;
    public String identityPhoto;
    public int integral;
    public String introduce;
    public String isAuth;
    public String isBindAli;
    public String isExpertAuth;
    public String isShopAuth;
    public String istatus;
    public String itype;
    public String itypeSec;
    public int labelCount;
    public String legalPerson;
    public String mainCategory;
    public int money;
    public int moneySec;
    public String nickname;
    public int orderCount;
    /**
     * password, hxPassword and token travel with this object wherever it is serialized or printed.
     */
    public String password;
    public String payIstatus;
    public String phone;
    public String phonePrefix;
    public String photo;
    public String photoOne;
    public String photoSec;
    public String photoThi;
    public String pic;
    public int postCount;
    public String qqId;
    public String qqNum;
    public String realName;
    public String reason;
    public String receiverName;
    public String sex;
    public int shareCount;
    public int shareIntegral;
    public String shopIntroduction;
    public String shopName;
    public String shopNumber;
    public String shopPhoto;
    public String shopType;
    public int specialtyCount;
    public String specialtyName;
    public String token;
    public String updateBy;
    /**
     * updateDate is Object, so Gson fills it with whatever JSON type arrives: a string, a number,
     * a map or null.
     */
    public Object updateDate;
    public String userId;
    public String userLabel;
    public String username;
    public String wechatId;
    public String wechatNum;
    public String weiboId;
    public String weiboNum;
    /**
     * weight is a String here, although the sample value is 0.
     */
    public String weight;



}
