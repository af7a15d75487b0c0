/*
 * Fetches the capacity for the given album id, using the owner from PhotoListPresenter's view, and
 * emits one Capacity before completing.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the capacity of an album from the server.
 */
class CapacityFetcher implements Observable.OnSubscribe<Capacity> {

    final PhotoListPresenter presenter;
    final String albumId;

    CapacityFetcher(PhotoListPresenter presenter, String albumId) {
        this.presenter = presenter;
        this.albumId = albumId;
    }

    @Override
    public void call(Subscriber<? super Capacity> subscriber) {
        try {
            // The owner is read when call runs on the subscribing thread, not when the fetcher is
            // built.
            subscriber.onNext(CloudalbumApi.getAlbumCapacity(albumId, presenter.view.getOwner()));
            subscriber.onCompleted();
        } catch (ResourceException e) {
            // Only ResourceException is caught here and passed on as an error.
            subscriber.onError(e);
        }
    }
}
