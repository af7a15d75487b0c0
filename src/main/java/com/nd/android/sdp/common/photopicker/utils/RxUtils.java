/*
 * Turns a View's clicks into an Observable.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

/**
 * View事件转为Observable
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static Observable<View> getClickObservable(final View view) {
        return Observable.create(new Observable.OnSubscribe<View>() {
            @Override
            public void call(final Subscriber<? super View> subscriber) {
                // Each subscription replaces the view's single click listener, so only the latest
                // subscriber gets clicks; unsubscribing does not remove the listener, it only
                // stops emissions through the isUnsubscribed check.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(v);
                        }
                    }
                });
            }
        });
    }
}
