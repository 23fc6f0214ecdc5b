/*
 * Profile record for one user: identity and verification states, linked accounts, counters,
 * balances and credentials, all as public fields. It is Serializable with no explicit
 * serialVersionUID, so its stream identity is computed from the class shape. Adding, removing or
 * retyping any field makes copies serialized before the change fail to read back.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String nickname;//昵称
    public String realName;
    public String username;
    public String isAuth;//是否实名认证 0：未认证，1已认证
    public String isExpertAuth;//是否专家认证 0：不是专家，1已是专家 2过期被踢
    public String isShopAuth;//是否商户认证 0：未认证，1已认证
    public String photo;
    /**
     * account is a long, while the other money values below are ints or doubles.
     */
    public long account;
    public int integral;
    public String id;
    public String introduce;
    public String userLabel;
    public String istatus;
    public String isBindAli;
    public String aliAccount;
    public String aliNickName;


    public String cardNum;
    public String card;

    public String weiboNum;
    public String weiboId;
    public String qqNum;
    public String qqId;
    public String wechatNum;
    public String wechatId;


    public int labelCount;
    public int specialtyCount;
    public String specialtyName;
    public int postCount;

    public int orderCount;
    public int appraisalCount;

    public double balance;
    public double moneySec;
    public double money;//可用现金
    /**
     * Balances come in int and double pairs (effiectiveAccount and effiectiveAccountSec,
     * frozenAccount and frozenAccountSec). The two are stored separately and nothing here keeps
     * them in step.
     */
    public int effiectiveAccount;
    public double effiectiveAccountSec;
    public int frozenAccount;
    public double frozenAccountSec;
    public int hxResult;
    public String hxAccount;
    public String hxPassword;
    /**
     * 认证
     */
    public String itype;
    public String itypeSec;
    public String identityPhoto;//个人认证资料
    public String photoOne;//手持身份证照片
    public String photoSec;//身份证正面照片
    public String  photoThi;//身份证反面照片
    public int age;
    public String password;
    public int shareIntegral;
    public int shareCount;
    public String token;

    public String phone;  //用户手机号码
    public String phonePrefix;

    public String fileUrl;
    public String sex;
    public String pic;
    public String delFlag;
    /**
     * weight is a String here, unlike the int weight fields in other classes of this package.
     */
    public String weight;
    public double goodComment;
    public String registTime;
    public String hideResult;
    public String hideInfo;
    public String lastLoginTime;

    /**
     * Prints only nickname, realName, isAuth, isExpertAuth and photo, so password and token don't
     * appear in this output.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "nickname='" + nickname + '\'' +
                "realName='" + realName + '\'' +
                "isAuth='" + isAuth + '\'' +
                "isExpertAuth='" + isExpertAuth + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
