// Stand-in for the ND library com.nd.hy.android.commons: whether the device has a network connection.
package com.nd.hy.android.commons.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public final class NetStateManager {

    private NetStateManager() {
    }

    public static boolean onNet2() {
        ConnectivityManager cm = (ConnectivityManager) AppContextUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
