/*
 * A read-only view of the WeChat OAuth access-token response. The fields keep the snake_case keys
 * so a mapper fills them directly, and there are no setters.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 微信 oauth2/access_token 返回数据
 * </pre>
 * 即 ThrBean（微信返回key实体类）所指的数据，故继承 ThrBean。
 */

public class WXAccessTokenInfo extends ThrBean {
    private String access_token;
    /**
     * The token lifetime in seconds, as returned by WeChat.
     */
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
