/*
 * Fetches the PhotoExt information for an owner through CloudalbumApi.getPortraitInfo and emits it
 * once on subscription.
 */
package com.nd.module_cloudalbum.sdk;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * PhotoExt的Loader
 */
final class PhotoExtLoader implements Observable.OnSubscribe {
    final AlbumOwner owner;

    PhotoExtLoader(AlbumOwner photoOwner) {
        owner = photoOwner;
    }

    @Override
    public void call(Object o) {
        emit((rx.Subscriber) o);
    }

    /**
     * 请求获取PhotoExt
     */
    public void emit(final Subscriber<? super PhotoExt> subscriber) {
        try {
            // Only ResourceException is caught here, so an unchecked exception leaves emit before
            // onCompleted is reached.
            PhotoExt photoExt = CloudalbumApi.getInstance().getPortraitInfo(owner);
            subscriber.onNext(photoExt);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
