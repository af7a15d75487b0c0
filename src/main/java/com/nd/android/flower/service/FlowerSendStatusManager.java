/*
 * Passes each flower-send outcome to every registered listener through one process-wide instance,
 * so each open screen hears about a send wherever it began.
 */
package com.nd.android.flower.service;

import com.nd.android.flower.listener.OnFlowerSendStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open flower screens of each send.
 */
public final class FlowerSendStatusManager {

    private static final FlowerSendStatusManager INSTANCE = new FlowerSendStatusManager();

    /**
     * Copy-on-write lets a listener add or remove itself while notifyResult runs, and the loop
     * sees the list as it was when iteration began.
     */
    private final List<OnFlowerSendStatusListener> mListeners = new CopyOnWriteArrayList<>();

    private FlowerSendStatusManager() {
    }

    public static FlowerSendStatusManager getInstance() {
        return INSTANCE;
    }

    public void addListener(OnFlowerSendStatusListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnFlowerSendStatusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Calls listeners on the caller's thread in registration order, and a listener added twice is
     * called twice.
     */
    public void notifyResult(int statusCode, long beneUid, String msg) {
        for (OnFlowerSendStatusListener listener : mListeners) {
            listener.onResult(statusCode, beneUid, msg);
        }
    }
}
