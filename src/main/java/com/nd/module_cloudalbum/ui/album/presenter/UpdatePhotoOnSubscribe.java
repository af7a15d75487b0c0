/*
 * Saves a new name for a photo through PhotoOperator.updatePhoto, passing the photo's current
 * description so only the name argument differs, and emits the photo it returns. The owner comes
 * from the presenter's view on the subscribing thread, and a ResourceException goes to onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class UpdatePhotoOnSubscribe implements Observable.OnSubscribe<Photo> {
    final AlbumPresenter presenter;
    final Photo photo;
    final String albumId;
    final String name;

    UpdatePhotoOnSubscribe(AlbumPresenter presenter, Photo photo, String albumId, String name) {
        this.presenter = presenter;
        this.photo = photo;
        this.albumId = albumId;
        this.name = name;
    }

    @Override
    public void call(Subscriber<? super Photo> subscriber) {
        updatePhoto(subscriber);
    }

    public void updatePhoto(Subscriber<? super Photo> subscriber) {
        try {
            subscriber.onNext(PhotoOperator.updatePhoto(photo, name, photo.getDescription(), presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
