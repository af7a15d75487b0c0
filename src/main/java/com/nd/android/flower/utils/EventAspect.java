/*
 * Forwards flower statistics events unchanged to utils.EventAspect.statisticsEvent, adding nothing
 * of its own.
 */
package com.nd.android.flower.utils;

import android.content.Context;

import java.util.Map;

/**
 * Flower statistics, through the social statistics library.
 */
public final class EventAspect {

    private EventAspect() {
    }

    public static void triggerEvent(Context context, String eventId, Map params) {
        utils.EventAspect.statisticsEvent(context, eventId, params);
    }
}
