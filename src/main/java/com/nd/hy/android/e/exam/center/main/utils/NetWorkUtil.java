/*
 * Reports whether the device has an active network that is connected; a missing
 * ConnectivityManager or no active network counts as offline, and the check needs
 * ACCESS_NETWORK_STATE.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetWorkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
