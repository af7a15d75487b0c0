/*
 * Reads the Session from the SessionApi singleton on subscription and emits it, routing a
 * DaoException to onError.
 */
package com.nd.module_cloudalbum.sdk;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.data.SessionApi;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * Session的SessionLoader
 */
final class SessionLoader implements Observable.OnSubscribe {
    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }

    /**
     * 请求获取Session
     */
    public void emit(final Subscriber<? super Session> subscriber) {
        try {
            final SessionApi sessionApi = SessionApi.getInstance();
            // Only DaoException is caught, so unchecked exceptions escape emit without reaching
            // the subscriber.
            final Session session = sessionApi.getSession();
            subscriber.onNext(session);
        } catch (DaoException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
