/*
 * Stores string settings in one private SharedPreferences file, named by NAME, with every read and
 * write going through getSp.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写（登录的 session、用户类型、引导页标记）
 */
public class StorageUtil {
    private static final String NAME = "collection_setting";

    public static void saveSetting(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate getSetting already sees the value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getSetting(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
