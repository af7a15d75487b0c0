// Stand-in for the social statistics library (package utils, outside code; analytics, not rebuilt): events and page sessions are logged, nothing is sent.
package utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class EventAspect {

    private static final String TAG = "EventAspect";

    private EventAspect() {
    }

    public static void statisticsEvent(Context context, String eventId, Map params) {
        Log.i(TAG, "event " + eventId + (params == null ? "" : " " + params));
    }

    public static void beginSession(Context context) {
        Log.d(TAG, "begin session");
    }

    public static void endSession(Context context) {
        Log.d(TAG, "end session");
    }

    public static void startPage(Context context, String page) {
        Log.d(TAG, "start page " + page);
    }

    public static void endPage(Context context, String page) {
        Log.d(TAG, "end page " + page);
    }
}
