/*
 * Creates one album remotely, of category 4, from the stored title and description for the view's
 * current owner, and emits the created album. PhotoUploadPresenter.createAlbum runs it on the io
 * scheduler and hands the result to CreatedAlbumSubscriber.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class AlbumCreator implements Observable.OnSubscribe {
    final PhotoUploadPresenter presenter;
    final String albumTitle;
    final String description;

    AlbumCreator(PhotoUploadPresenter photoUploadPresenter, String albumTitle, String description) {
        this.presenter = photoUploadPresenter;
        this.albumTitle = albumTitle;
        this.description = description;
    }

    @Override
    public void call(Object subscriber) {
        createAlbumRemote((Subscriber) subscriber);
    }

    public void createAlbumRemote(Subscriber<? super Album> subscriber) {
        try {
            // The owner is read from the view when the call runs on the io thread, not when this
            // object is built.
            subscriber.onNext(AlbumRepository.createPilotAlbum(this.albumTitle, this.description, 4, this.presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
