package com.nd.module_cloudalbum.ui.util;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 订阅集合与线程切换(见 RxUtils2).
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static CompositeSubscription obtainCompositeSubscription(CompositeSubscription subscriptions) {
        return SubscriptionUtils.ensureSubscription(subscriptions);
    }

    public static void unsubscribe(Subscription subscription) {
        RxUtils2.unsubscribeIfNotNull(subscription);
    }

    public static <T> Observable.Transformer<T, T> schedulersTransformer() {
        return RxUtils2.applySchedulers();
    }
}
