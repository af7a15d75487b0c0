/*
 * Creates a new album through AlbumRepository.createPilotAlbum for the view's owner and emits it.
 * AlbumManagePresenter.createAlbum runs it on the io scheduler, and AlbumSubscriber passes the
 * album, or null after an error, to the view's updateAlbum.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class ManageAlbumCreator implements Observable.OnSubscribe<Album> {

    final AlbumManagePresenter presenter;

    /**
     * Filled from createAlbum's albumId and groupId arguments, in that order.
     */
    final String name;
    final String description;

    ManageAlbumCreator(AlbumManagePresenter presenter, String name, String description) {
        this.presenter = presenter;
        this.name = name;
        this.description = description;
    }

    @Override
    public void call(Subscriber<? super Album> subscriber) {
        fetchCreateAlbum(subscriber);
    }

    public void fetchCreateAlbum(Subscriber<? super Album> subscriber) {
        Album album;
        try {
            // A ResourceException here skips onNext and reaches the subscriber as onError.
            album = AlbumRepository.createPilotAlbum(name, description, 4, presenter.view.getOwner());
            subscriber.onNext(album);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        // Reached after both the success path and the error path.
        subscriber.onCompleted();
    }
}
