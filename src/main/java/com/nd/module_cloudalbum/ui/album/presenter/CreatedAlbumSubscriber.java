package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Shows the result of an album create in the view, passing along the picked file paths it was
 * built with.
 */
class CreatedAlbumSubscriber extends Subscriber {
    final PhotoUploadPresenter presenter;
    final ArrayList pics;

    CreatedAlbumSubscriber(PhotoUploadPresenter photoUploadPresenter, ArrayList pics) {
        this.presenter = photoUploadPresenter;
        this.pics = pics;
    }

    @Override
    public void onNext(Object createdAlbum) {
        onAlbumCreated((Album) createdAlbum);
    }

    @Override
    public void onCompleted() {
    }

    /**
     * On failure the progress is closed and onAlbumCreated gets null for both album and paths, so
     * the view must treat a null album as the failure case.
     */
    @Override
    public void onError(Throwable e) {
        this.presenter.view.dismissUploadProgress();
        this.presenter.view.onAlbumCreated(null, null);
    }

    public void onAlbumCreated(Album createdAlbum) {
        this.presenter.view.onAlbumCreated(createdAlbum, this.pics);
    }
}
