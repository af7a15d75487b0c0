/*
 * Base for the network receivers, delivering their events to the bus on the main thread.
 * postFromAnyThread posts directly when already on the main looper and otherwise queues the post
 * through a main-looper Handler, so subscribers always run on the main thread.
 */
package com.nd.android.conf.utils.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.android.conf.utils.network.NetworkEvents;

/**
 * 把收到的网络变化事件交给总线，总在主线程投递
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private final NetworkEvents.BusWrapper busWrapper;
    /**
     * Bound to the main looper when created, so it targets the main thread whichever thread builds
     * the receiver.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseBroadcastReceiver(NetworkEvents.BusWrapper busWrapper, Context context) {
        this.busWrapper = busWrapper;
    }

    protected void postFromAnyThread(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            busWrapper.post(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    busWrapper.post(event);
                }
            });
        }
    }
}
