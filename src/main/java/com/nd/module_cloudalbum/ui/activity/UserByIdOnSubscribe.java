/*
 * Supplies the user for a given id to an RxJava subscriber. On subscription it looks the user up
 * through UCManager and emits it, or passes the DaoException on as an error. onCompleted is called
 * in the finally block, so it runs after onError as well as after onNext.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * Observable onSubscribe implementation that retrieves a User object by uid
 * asynchronously.
 */
class UserByIdOnSubscribe implements Observable.OnSubscribe {
    final CloudalbumMainActivity activity;
    final String userId;

    UserByIdOnSubscribe(CloudalbumMainActivity activity,
            String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void call(Object subscriber) {
        Subscriber sub = (Subscriber) subscriber;
        fetchUser(sub);
    }

    public void fetchUser(Subscriber<? super User> subscriber) {
        User user;
        try {
            // userId must hold a decimal number. A NumberFormatException is not caught here, but
            // the finally block still calls onCompleted before that exception propagates.
            user = UCManager.getInstance().getUserById(Long.parseLong(userId), null);
            subscriber.onNext(user);
        } catch (DaoException e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
