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

    AlbumCreator(PhotoUploadPresenter photoUploadPresenter, String str, String str2) {
        this.presenter = photoUploadPresenter;
        this.albumTitle = str;
        this.description = str2;
    }

    @Override
    public void call(Object obj) {
        createAlbumRemote((Subscriber) obj);
    }

    /**
     * Creates a pilot album with category 4 for the view's owner and emits it. A ResourceException
     * is logged and sent to onError.
     */
    public void createAlbumRemote(Subscriber<? super Album> subscriber) {
        try {
            subscriber.onNext(AlbumRepository.createPilotAlbum(this.albumTitle, this.description, 4, this.presenter.view.getAlbumOwner()));
        } catch (ResourceException e1) {
            e1.printStackTrace();
            subscriber.onError(e1);
        }
        subscriber.onCompleted();
    }
}
