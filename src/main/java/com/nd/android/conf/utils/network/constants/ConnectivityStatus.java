/*
 * Connectivity states. NetworkConnectionChangeReceiver produces only OFFLINE, WIFI_CONNECTED and
 * MOBILE_CONNECTED.
 */
package com.nd.android.conf.utils.network.constants;

public enum ConnectivityStatus {
    UNKNOWN,
    WIFI_CONNECTED,
    WIFI_CONNECTED_HAS_NO_INTERNET,
    MOBILE_CONNECTED,
    OFFLINE
}
