/*
 * Keeps a CompositeSubscription usable by replacing it once it is null or unsubscribed, and
 * unsubscribes one only when it is still live.
 */
package com.nd.module_cloudalbum.ui.util;

import rx.subscriptions.CompositeSubscription;

/**
 * 订阅集合: 没有或已取消时换一个新的; 取消.
 */
public final class SubscriptionUtils {

    private SubscriptionUtils() {
    }

    public static CompositeSubscription ensureSubscription(CompositeSubscription subscriptions) {
        // A replacement is needed because an unsubscribed composite immediately unsubscribes every
        // subscription added to it later.
        return subscriptions == null || subscriptions.isUnsubscribed() ? new CompositeSubscription() : subscriptions;
    }

    public static void unsubscribe(CompositeSubscription subscriptions) {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
