// Stand-in for the ND platform library com.nd.smartcan.frame: the current network type, read from ConnectivityManager, and listeners told when the connection comes and goes (connectivity broadcasts).
package com.nd.smartcan.frame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetWorkMonitor {

    /** 无网络 / Wi-Fi / 移动网络 */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static final NetWorkMonitor INSTANCE = new NetWorkMonitor();

    private NetWorkMonitor() {
    }

    public static NetWorkMonitor instance() {
        return INSTANCE;
    }

    public int getCurrentType() {
        ConnectivityManager manager = (ConnectivityManager) AppContextUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public interface INetWorkStatusChangeListener {
        void onNetWorkChange(boolean isNetConnected);
    }

    private static final Map<INetWorkStatusChangeListener, BroadcastReceiver> RECEIVERS =
            new ConcurrentHashMap<INetWorkStatusChangeListener, BroadcastReceiver>();

    public static void register(Context context, final INetWorkStatusChangeListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onNetWorkChange(isConnected(c));
            }
        };
        RECEIVERS.put(listener, receiver);
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Context context, INetWorkStatusChangeListener listener) {
        BroadcastReceiver receiver = RECEIVERS.remove(listener);
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
