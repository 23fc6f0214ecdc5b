package cn.jpush.android.api;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for JPush's JPushInterface (cn.jpush.android, not served on Maven Central). No push server
 * here: init does nothing and the registration id is computed from the app's package, the same on
 * every start.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** 由包名算出的 19 位十六进制 id */
    public static String getRegistrationID(Context context) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(("jpush:" + context.getPackageName()).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d)).substring(0, 19);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
