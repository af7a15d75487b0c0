/*
 * Reports whether the device has an active network that says it is available; with no active
 * network the answer is false.
 */
package com.nd.android.flower.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    /** Whether a network is up. */
    public static boolean JudgeNetWorkStatus(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
