// Stand-in for the ND platform library com.nd.smartcan.frame: tells its listeners when the connection comes and goes (connectivity broadcasts).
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

    public interface INetWorkStatusChangeListener {
        void onNetWorkChange(boolean isNetConnected);
    }

    private static final Map<INetWorkStatusChangeListener, BroadcastReceiver> RECEIVERS =
            new ConcurrentHashMap<INetWorkStatusChangeListener, BroadcastReceiver>();

    private NetWorkMonitor() {
    }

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
