/*
 * Asks the ConnectivityManager for the active network on every call. isWifi is isOnline narrowed
 * to the Wi-Fi type, so a connected network that is not Wi-Fi counts as online but not Wi-Fi.
 */
package com.nd.android.conf.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    public NetworkChecker(Context context) {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so both checks
        // then return false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isOnline(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
