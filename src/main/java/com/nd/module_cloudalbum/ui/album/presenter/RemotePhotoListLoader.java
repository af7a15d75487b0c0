/*
 * Wraps one blocking listAllPhotos call as an RxJava source. Each subscription queries with the
 * fields fixed at construction, then either emits a single list and completes, or ends with the
 * ResourceException through onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 照片列表加载者.
 */
class RemotePhotoListLoader implements Observable.OnSubscribe<java.util.List<PhotoExt>> {
    /**
     * The presenter is read here only to reach its view's owner.
     */
    final AlbumPresenterImpl presenter;
    final String albumId;
    /**
     * Receives the skipType argument of AlbumPresenterImpl.loadPhotos.
     */
    final String extraId;
    /**
     * The photo type and the order are forwarded untouched and never checked here.
     */
    final OrderTypePhotos.PhotosType photosType;
    final OrderTypePhotos.OrderType orderType;

    RemotePhotoListLoader(AlbumPresenterImpl presenter, String albumId, String extraId,
                     OrderTypePhotos.PhotosType photosType,
                     OrderTypePhotos.OrderType orderType) {
        this.presenter = presenter;
        this.albumId = albumId;
        this.extraId = extraId;
        this.photosType = photosType;
        this.orderType = orderType;
    }

    @Override
    public void call(Subscriber<? super java.util.List<PhotoExt>> subscriber) {
        loadPhotos(subscriber);
    }

    /**
     * Passes the album id, extra id, type and order straight to listAllPhotos, with the view's
     * owner read at load time.
     */
    public void loadPhotos(Subscriber<? super java.util.List<PhotoExt>> subscriber) {
        // Starts as null only to satisfy definite assignment. Whatever listAllPhotos returns is
        // emitted without a null or empty check.
        java.util.List<PhotoExt> photos = null;
        try {
            photos = PhotoOperator.listAllPhotos(this.albumId, this.extraId, this.photosType,
                    this.orderType, this.presenter.view.getOwner());
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            // The return keeps onNext and onCompleted from running after onError, so the
            // subscriber gets exactly one terminal event.
            return;
        }
        // The item is sent before onCompleted, as the Observable contract requires: items first,
        // then the terminal event.
        subscriber.onNext(photos);
        subscriber.onCompleted();
    }

}
