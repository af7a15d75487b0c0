/*
 * Emits, as a Boolean, the result of AlbumRepository.removeAlbumInteractions, called with a
 * one-element list holding photoId and with the view's album owner. The call runs on whichever
 * thread subscribes, and the owner is read from the presenter's view at that moment.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PhotoExistsOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final AlbumPresenter presenter;
    final String photoId;

    PhotoExistsOnSubscribe(AlbumPresenter presenter, String photoId) {
        this.presenter = presenter;
        this.photoId = photoId;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        checkPhotoExists(subscriber);
    }

    public void checkPhotoExists(Subscriber<? super Boolean> subscriber) {
        List<String> strings = new ArrayList<>();
        strings.add(photoId);
        try {
            subscriber.onNext(AlbumRepository.removeAlbumInteractions(strings, presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        // Reached after either onNext or onError.
        subscriber.onCompleted();
    }
}
