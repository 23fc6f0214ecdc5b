package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : EventBus 事件---微信授权登录返回的 code（WXEntryActivity -> LoginActivity）
 * </pre>
 */

public class MessBus {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
