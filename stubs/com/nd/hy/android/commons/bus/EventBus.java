// Stand-in for the ND library com.nd.hy.android.commons: the in-process event bus. A registered object's
// @ReceiveEvents methods are called on the main thread with (), (data) or (name, data); a sticky event
// is kept and delivered again to each object registered later, until it is cleared.
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventBus {

    private static final List<Object> sReceivers = new ArrayList<>();
    private static final Map<String, Object> sSticky = new LinkedHashMap<>();

    private EventBus() {
    }

    public static void registerAnnotatedReceiver(Object receiver) {
        Map<String, Object> sticky;
        synchronized (EventBus.class) {
            if (sReceivers.contains(receiver)) {
                return;
            }
            sReceivers.add(receiver);
            sticky = new LinkedHashMap<>(sSticky);
        }
        for (Map.Entry<String, Object> e : sticky.entrySet()) {
            deliver(receiver, e.getKey(), e.getValue());
        }
    }

    public static synchronized void unregisterAnnotatedReceiver(Object receiver) {
        sReceivers.remove(receiver);
    }

    public static void postEvent(String name) {
        postEvent(name, null);
    }

    public static void postEvent(final String name, final Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    postEvent(name, data);
                }
            });
            return;
        }
        List<Object> receivers;
        synchronized (EventBus.class) {
            receivers = new ArrayList<>(sReceivers);
        }
        for (Object receiver : receivers) {
            deliver(receiver, name, data);
        }
    }

    public static void postEventSticky(String name) {
        postEventSticky(name, null);
    }

    public static void postEventSticky(String name, Object data) {
        synchronized (EventBus.class) {
            sSticky.put(name, data);
        }
        postEvent(name, data);
    }

    public static synchronized void clearStickyEvents(String name) {
        sSticky.remove(name);
    }

    private static void deliver(Object receiver, String name, Object data) {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ReceiveEvents ann = m.getAnnotation(ReceiveEvents.class);
                if (ann == null || !names(ann, name)) {
                    continue;
                }
                int n = m.getParameterTypes().length;
                if (n > 0 && data != null && !m.getParameterTypes()[n - 1].isInstance(data)) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(receiver, n == 0 ? new Object[0] : n == 1 ? new Object[]{data} : new Object[]{name, data});
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new IllegalStateException("event " + name + " to " + m, e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("event " + name + " to " + m, e);
                }
            }
        }
    }

    private static boolean names(ReceiveEvents ann, String name) {
        for (String n : ann.name()) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
