package com.hyphenate.helpdesk.callback;

/**
 * Stand-in for the Easemob helpdesk SDK's Callback (com.hyphenate.helpdesk, not served on Maven Central):
 * outcome of ChatClient.login / logout.
 */
public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
