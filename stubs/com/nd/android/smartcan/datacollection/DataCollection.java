// Stand-in for the ND platform library com.nd.android.smartcan.datacollection (analytics, not rebuilt): a timing is logged under its event name; nothing is sent.
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

public final class DataCollection {

    private DataCollection() {
    }

    public static void stopMethodTracing(Context context, String eventName, String key, String value) {
        Log.i("DataCollection", eventName + (DataCollectionHandler.sEventSaves.containsKey(eventName) ? "" : " (no saver)")
                + " " + key + "=" + value);
    }
}
