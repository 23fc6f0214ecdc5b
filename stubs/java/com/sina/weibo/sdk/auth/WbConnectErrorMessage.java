package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK 4.x WbConnectErrorMessage (not served on Maven Central): a failed sign-in.
 */
public class WbConnectErrorMessage {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
