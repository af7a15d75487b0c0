/*
 * Deletes one album remotely for the view's current owner and emits the Boolean the repository
 * returns. A subscriber such as DeleteAlbumSubscriber reads that value to decide what to show.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class AlbumDeleter implements Observable.OnSubscribe {
    final MainAlbumListPresenter presenter;
    final String albumId;

    AlbumDeleter(MainAlbumListPresenter presenter, String albumId) {
        this.presenter = presenter;
        this.albumId = albumId;
    }

    @Override
    public void call(Object subscriber) {
        deleteAlbum((Subscriber) subscriber);
    }

    public void deleteAlbum(Subscriber<? super Boolean> subscriber) {
        try {
            subscriber.onNext(AlbumRepository.deleteAlbum(this.albumId, this.presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            // The early return keeps onCompleted from following onError, so the subscriber gets
            // exactly one terminal event.
            return;
        }
        subscriber.onCompleted();
    }
}
