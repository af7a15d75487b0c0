/*
 * Makes an image the cover of an album by calling AlbumRepository.updateAlbum with the album's
 * current title, the chosen image and the owner from the presenter's view. It then emits the
 * updated album and completes.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class SetCoverOnSubscribe implements Observable.OnSubscribe<Album> {
    final AlbumPresenter presenter;
    final Album album;
    final Image image;

    SetCoverOnSubscribe(AlbumPresenter presenter, Album album, Image image) {
        this.presenter = presenter;
        this.album = album;
        this.image = image;
    }

    @Override
    public void call(Subscriber<? super Album> subscriber) {
        setAlbumCover(subscriber);
    }

    public void setAlbumCover(Subscriber<? super Album> subscriber) {
        // Stays null if the update throws.
        Album updated = null;
        try {
            updated = AlbumRepository.updateAlbum(album, album.getTitle(), image, presenter.view.getAlbumOwner());
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onNext(updated);
        subscriber.onCompleted();
    }
}
