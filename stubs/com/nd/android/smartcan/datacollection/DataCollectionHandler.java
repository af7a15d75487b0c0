// Stand-in for the ND platform library com.nd.android.smartcan.datacollection (analytics, not rebuilt): keeps the savers registered per event name.
package com.nd.android.smartcan.datacollection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataCollectionHandler {

    static final Map<String, Object> sEventSaves = new ConcurrentHashMap<String, Object>();

    private DataCollectionHandler() {
    }

    public static void addEventSave(String eventName, Object eventSave) {
        if (eventName != null && eventSave != null) {
            sEventSaves.put(eventName, eventSave);
        }
    }
}
