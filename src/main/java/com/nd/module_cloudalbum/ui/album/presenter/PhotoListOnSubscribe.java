/*
 * Loads the photos of one album through PhotoOperator.listAllPhotos, passing the photos type and
 * order type through unchanged, and emits the list once. A ResourceException ends the stream with
 * onError and returns early, so no list and no completion follow. Otherwise the result, which may
 * be null, is emitted and then completed.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PhotoListOnSubscribe implements Observable.OnSubscribe<List<PhotoExt>> {
    final AlbumPresenter presenter;
    final String albumId;
    final String ownerId;
    final OrderTypePhotos.PhotosType photosType;
    final OrderTypePhotos.OrderType orderType;

    PhotoListOnSubscribe(AlbumPresenter presenter, String albumId, String ownerId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType) {
        this.presenter = presenter;
        this.albumId = albumId;
        this.ownerId = ownerId;
        this.photosType = photosType;
        this.orderType = orderType;
    }

    @Override
    public void call(Subscriber<? super List<PhotoExt>> subscriber) {
        fetchPhotoList(subscriber);
    }

    public void fetchPhotoList(Subscriber<? super List<PhotoExt>> subscriber) {
        List<PhotoExt> photoExts = null;
        try {
            // The album owner comes from the presenter's view at subscription time, on the
            // subscribing thread.
            photoExts = PhotoOperator.listAllPhotos(albumId, ownerId, photosType, orderType, presenter.view.getAlbumOwner());
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        subscriber.onNext(photoExts);
        subscriber.onCompleted();
    }
}
