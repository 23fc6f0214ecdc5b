/*
 * Reports the device's current connection as NONE, WIFI or MOBILE by asking ConnectivityManager
 * about the mobile network first and then Wi-Fi.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int NONE = 0, WIFI = 1, MOBILE = 2;

    public static int getNetworkState(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile radio return no mobile network info
        NetworkInfo mobileInfo = manager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        // A missing NetworkInfo becomes a null state, which matches neither CONNECTED nor
        // CONNECTING and so falls through to the Wi-Fi check.
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
        // Because mobile is tested first, a device with both mobile and Wi-Fi connected returns
        // MOBILE (2), not WIFI (1); a connecting network counts as connected.
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING)

            return MOBILE;
        else {
            NetworkInfo wifiInfo = manager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            if (wifi == NetworkInfo.State.CONNECTED
                    || wifi == NetworkInfo.State.CONNECTING)
                return WIFI;

            else
                return NONE;
        }

    }
}
