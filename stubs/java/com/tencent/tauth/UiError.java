package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's UiError (not served on Maven Central): an error passed to
 * IUiListener.onError.
 */
public class UiError {

    public String errorDetail;
}
