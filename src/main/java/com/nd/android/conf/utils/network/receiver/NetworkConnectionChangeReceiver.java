/*
 * Turns each connectivity broadcast into one of three statuses. It posts a ConnectivityChanged
 * only when the status differs from the shared NetworkState.status, which it updates first.
 */
package com.nd.android.conf.utils.network.receiver;

import android.content.Context;
import android.content.Intent;

import com.nd.android.conf.utils.network.NetworkChecker;
import com.nd.android.conf.utils.network.NetworkEvents;
import com.nd.android.conf.utils.network.constants.ConnectivityStatus;
import com.nd.android.conf.utils.network.constants.NetworkState;
import com.nd.android.conf.utils.network.event.ConnectivityChanged;

/**
 * 网络连接变化：Wi-Fi、移动网络或断网
 */
public final class NetworkConnectionChangeReceiver extends BaseBroadcastReceiver {

    public NetworkConnectionChangeReceiver(NetworkEvents.BusWrapper busWrapper, Context context) {
        super(busWrapper, context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkChecker checker = new NetworkChecker(context);
        ConnectivityStatus status;
        // Offline is checked first. Any connected network that is not Wi-Fi counts as mobile, so
        // other network types are reported as mobile too.
        if (!checker.isOnline(context)) {
            status = ConnectivityStatus.OFFLINE;
        } else if (checker.isWifi(context)) {
            status = ConnectivityStatus.WIFI_CONNECTED;
        } else {
            status = ConnectivityStatus.MOBILE_CONNECTED;
        }
        // Comparing with the stored status drops repeated broadcasts for the same state, so two
        // Wi-Fi broadcasts in a row post one event.
        if (status != NetworkState.status) {
            NetworkState.status = status;
            postFromAnyThread(new ConnectivityChanged(status));
        }
    }
}
