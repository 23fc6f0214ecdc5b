package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

/**
 * Stand-in for the Easemob helpdesk SDK's ChatClient (com.hyphenate, not served on Maven Central).
 * No IM server here: login keeps the user as signed in and reports success, logout clears it.
 */
public class ChatClient {

    private static final ChatClient INSTANCE = new ChatClient();

    private String user;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return user != null;
    }

    public void login(String user, String password, Callback callback) {
        if (user == null || user.length() == 0) {
            if (callback != null) callback.onError(1, "user name is empty");
            return;
        }
        this.user = user;
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken, Callback callback) {
        user = null;
        if (callback != null) callback.onSuccess();
    }
}
