/*
 * Wraps the ChatClient helpdesk SDK behind one shared instance whose login and logout act only
 * when the SDK's isLoggedInBefore state calls for it. Both requests are asynchronous, and their
 * results are only written to the debug log, so callers get no success or failure signal back.
 */
package com.alvitra.collection.utils;

import android.util.Log;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;

public class ChatClientUtils {

    private static ChatClientUtils chatClientUtils;

    /**
     * Creates the instance on the first call and returns that same one afterwards; it holds no
     * per-instance state.
     */
    public static ChatClientUtils getInstance() {
        if (chatClientUtils == null) {
            chatClientUtils = new ChatClientUtils();
        }
        return chatClientUtils;
    }

    /**
     * 消息服务器姓名
     */
    public final static String imId = "YOUR_IM_ID";

    /**
     * 登陆
     *
     * @param name
     * @param password
     */
    public void login(String name, String password) {
        // Skips the request when the SDK already reports a login, so a later call with other
        // credentials does not switch accounts.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            ChatClient.getInstance().login(name, password, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d("ChatClientUtils", "login==success");
                }

                @Override
                public void onError(int i, String s) {
                    // Only the error code is logged; the message string s is dropped.
                    Log.d("ChatClientUtils", "onError=====i:" + i);
                }

                @Override
                public void onProgress(int i, String s) {
                    Log.d("ChatClientUtils", "onProgress:" + i);
                }
            });
        }
    }

    /**
     * 退出登陆
     */
    public void logOut() {
        // Does nothing when no login is recorded, so a second call makes no request.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            ChatClient.getInstance().logout(true, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d("ChatClientUtils", "onSuccess: 退出登录");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("ChatClientUtils", "onError: 退出：i:" + i + ",s" + s);
                }

                // Progress updates during logout are ignored.
                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }
}
