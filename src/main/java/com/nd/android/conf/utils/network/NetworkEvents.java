/*
 * Ties two broadcast receivers to an event bus. The constructor builds them with the application
 * context. register subscribes this object to the bus and registers the receivers for connectivity
 * and Wi-Fi signal-strength broadcasts, and unregister undoes both. Calls must be paired, since
 * Android throws IllegalArgumentException when unregistering a receiver that is not registered.
 */
package com.nd.android.conf.utils.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.nd.android.conf.utils.network.receiver.NetworkConnectionChangeReceiver;
import com.nd.android.conf.utils.network.receiver.WifiSignalStrengthChangeReceiver;

/**
 * 注册网络变化与Wi-Fi信号变化的广播，事件交给总线
 */
public class NetworkEvents {

    /**
     * Lets any event bus be plugged in; the receivers hand their events to post.
     */
    public interface BusWrapper {
        void register(Object target);

        void unregister(Object target);

        void post(Object target);
    }

    private final Context context;
    private final BusWrapper busWrapper;
    private final NetworkConnectionChangeReceiver connectionReceiver;
    private final WifiSignalStrengthChangeReceiver wifiReceiver;

    public NetworkEvents(Context context, BusWrapper busWrapper) {
        // The application context outlives activities, so registering the receivers on it does not
        // tie them to an activity.
        this.context = context.getApplicationContext();
        this.busWrapper = busWrapper;
        connectionReceiver = new NetworkConnectionChangeReceiver(busWrapper, this.context);
        wifiReceiver = new WifiSignalStrengthChangeReceiver(busWrapper, this.context);
    }

    public void register() {
        busWrapper.register(this);
        context.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
    }

    public void unregister() {
        busWrapper.unregister(this);
        context.unregisterReceiver(connectionReceiver);
        context.unregisterReceiver(wifiReceiver);
    }
}
