/*
 * A read-only view of the WeChat user-info response, filled by field name with no setters. Only
 * openid, nickname, sex, headimgurl and unionid have getters; the remaining fields appear only in
 * toString.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 微信 userinfo 返回数据
 * </pre>
 */

public class WXUserInfo {
    private String openid;
    private String nickname;
    /**
     * WeChat's integer gender code, kept as received.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public String toString() {
        // Lists every field, including province, city, country and privilege, which have no
        // getters.
        return "WXUserInfo{" +
                "openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", privilege=" + privilege +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
