/*
 * Bus event posted by NetworkConnectionChangeReceiver only when the computed status differs from
 * the last one stored in NetworkState.
 */
package com.nd.android.conf.utils.network.event;

import com.nd.android.conf.utils.network.constants.ConnectivityStatus;

public class ConnectivityChanged {

    private final ConnectivityStatus connectivityStatus;

    public ConnectivityChanged(ConnectivityStatus connectivityStatus) {
        this.connectivityStatus = connectivityStatus;
    }

    public ConnectivityStatus getConnectivityStatus() {
        return connectivityStatus;
    }
}
