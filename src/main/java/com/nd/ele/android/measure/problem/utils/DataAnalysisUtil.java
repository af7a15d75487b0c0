/*
 * Passes each event to DataCollection with its value under the key "value"; the two-argument form
 * passes a null value.
 */
package com.nd.ele.android.measure.problem.utils;

import android.content.Context;

import com.nd.android.smartcan.datacollection.DataCollection;

/**
 * Usage analytics of the exam pages.
 */
public class DataAnalysisUtil {

    public static void onAnalyticsEvent(Context context, String eventName) {
        onAnalyticsEvent(context, eventName, null);
    }

    public static void onAnalyticsEvent(Context context, String eventName, String value) {
        DataCollection.stopMethodTracing(context, eventName, "value", value);
    }
}
