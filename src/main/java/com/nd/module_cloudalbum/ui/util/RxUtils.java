/*
 * Gathers RxJava 1 helpers for the album screens. A single transformer that subscribes on the io
 * scheduler and observes on the Android main thread is exposed under four names. The composite
 * helpers all delegate to SubscriptionUtils, so they share its rule that a missing or
 * already-unsubscribed CompositeSubscription is swapped for a new one. Because of that swap,
 * callers must keep the returned composite rather than the one they passed in.
 */
package com.nd.module_cloudalbum.ui.util;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 订阅集合与线程切换: 在 io 线程上做, 在主线程上看结果; 订阅集合.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Returns the same object when it is still live and a fresh one otherwise; an unsubscribed
     * composite would unsubscribe anything added to it at once.
     */
    public static CompositeSubscription obtainCompositeSubscription(CompositeSubscription subscriptions) {
        return SubscriptionUtils.ensureSubscription(subscriptions);
    }

    public static void unsubscribe(Subscription subscription) {
        // Null and already-unsubscribed subscriptions are ignored.
        unsubscribeIfNotNull(subscription);
    }

    public static <T> Observable.Transformer<T, T> schedulersTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A new transformer is built on each call so it can carry the caller's type T.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Upstream work such as network or disk access runs on the io pool, and results
                // are delivered on the main thread so subscribers can update views.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> albumTransformer() {
        return applySchedulers();
    }

    public static CompositeSubscription ensureComposite(CompositeSubscription subscriptions) {
        return SubscriptionUtils.ensureSubscription(subscriptions);
    }

    public static CompositeSubscription ensureSubscriptions(CompositeSubscription subscriptions) {
        return SubscriptionUtils.ensureSubscription(subscriptions);
    }

    public static CompositeSubscription createIfNeeded(CompositeSubscription subscriptions) {
        return SubscriptionUtils.ensureSubscription(subscriptions);
    }

    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscriptions) {
        return SubscriptionUtils.ensureSubscription(subscriptions);
    }

    /**
     * Chosen over unsubscribe(Subscription) when the argument's static type is
     * CompositeSubscription; both skip null and already-unsubscribed values.
     */
    public static void unsubscribe(CompositeSubscription subscriptions) {
        SubscriptionUtils.unsubscribe(subscriptions);
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
