/*
 * Fetches the download URL for one photo id through AlbumRepository.getDownloadUrl, using the
 * album owner read from the presenter's view, and emits it as a single String. A ResourceException
 * is reported through onError instead.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class PhotoInfoOnSubscribe implements Observable.OnSubscribe<String> {
    final AlbumPresenter presenter;
    final String id;

    PhotoInfoOnSubscribe(AlbumPresenter presenter, String id) {
        this.presenter = presenter;
        this.id = id;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        fetchPhotoInfo(subscriber);
    }

    public void fetchPhotoInfo(Subscriber<? super String> subscriber) {
        try {
            subscriber.onNext(AlbumRepository.getDownloadUrl(id, presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        // Runs in both outcomes, after onNext or after onError.
        subscriber.onCompleted();
    }
}
