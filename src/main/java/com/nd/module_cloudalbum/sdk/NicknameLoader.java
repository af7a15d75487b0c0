/*
 * Looks up a user's nickname through the account client when subscribed, emitting an empty string
 * if no user is returned.
 */
package com.nd.module_cloudalbum.sdk;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;

/**
 * NicknameLoader
 */
final class NicknameLoader implements Observable.OnSubscribe {
    final String userId;

    NicknameLoader(String uid) {
        userId = uid;
    }

    @Override
    public void call(Object o) {
        emit((Subscriber) o);
    }

    /**
     * 获取用户昵称
     */
    public void emit(final Subscriber<? super String> subscriber) {
        try {
            // Long.valueOf throws NumberFormatException for a null or non-numeric id such as
            // "abc". The catch below turns this into onError.
            User user = UCManager.getInstance().getUserById(Long.valueOf(userId), null);
            subscriber.onNext(user != null ? user.getNickName() : "");
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
