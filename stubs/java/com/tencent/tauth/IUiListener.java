package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's IUiListener (not served on Maven Central): result of Tencent.login.
 */
public interface IUiListener {

    /** response: org.json.JSONObject with access_token and openid */
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
