// Stand-in for the ND library com.nd.android.commons.bus: an in-process event bus; events reach their receivers on the main thread.
package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps receivers per event name in a static map, and posting hands the data to each receiver of
 * that name, at once on the main thread or queued to it from other threads.
 */
public final class EventBus {

    private static final Map<String, List<EventReceiver>> RECEIVERS = new ConcurrentHashMap<String, List<EventReceiver>>();

    private EventBus() {
    }

    public static void registerReceiver(EventReceiver receiver, String... eventNames) {
        for (String name : eventNames) {
            List<EventReceiver> list = RECEIVERS.get(name);
            if (list == null) {
                list = new CopyOnWriteArrayList<EventReceiver>();
                RECEIVERS.put(name, list);
            }
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    public static void unregisterReceiver(EventReceiver receiver) {
        for (List<EventReceiver> list : RECEIVERS.values()) {
            list.remove(receiver);
        }
    }

    public static void postEvent(String eventName) {
        postEvent(eventName, null);
    }

    @SuppressWarnings("unchecked")
    public static void postEvent(final String eventName, final Object data) {
        final List<EventReceiver> list = RECEIVERS.get(eventName);
        if (list == null) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (EventReceiver receiver : list) {
                    receiver.onEvent(eventName, data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
