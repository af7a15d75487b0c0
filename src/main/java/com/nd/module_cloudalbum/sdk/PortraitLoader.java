/*
 * Sends the given portrait to CloudalbumApi.createPortrait on subscription and emits the portrait
 * object that call returns.
 */
package com.nd.module_cloudalbum.sdk;

import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * PortraitLoader
 */
final class PortraitLoader implements Observable.OnSubscribe {
    final Portrait portrait;

    PortraitLoader(Portrait photoPortrait) {
        portrait = photoPortrait;
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }

    /**
     * 请求获取Portrait
     */
    public void emit(final Subscriber<? super Portrait> subscriber) {
        try {
            // The emitted item is the API's return value, not the portrait stored in the field.
            Portrait newPortrait = CloudalbumApi.getInstance().createPortrait(portrait);
            subscriber.onNext(newPortrait);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
