/*
 * Receives on the main thread the album-id list emitted by AlbumIdsFetcher and passes it straight
 * to the view's showAlbumIds. Completion and errors leave the view unchanged.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import java.util.ArrayList;

import rx.Subscriber;

class AlbumPhotoAlbumIdsSubscriber extends Subscriber {

    AlbumPhotoAlbumIdsSubscriber(AlbumPhotoPresenter presenter) {
        this.presenter = presenter;
    }

    final AlbumPhotoPresenter presenter;

    @Override
    public void onNext(Object item) {
        // The raw Subscriber type delivers Object, so this cast relies on AlbumIdsFetcher emitting
        // an ArrayList of String.
        ArrayList<String> result = (ArrayList<String>) item;
        showAlbumIds(result);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    public void showAlbumIds(ArrayList<String> albumIds) {
        presenter.view.showAlbumIds(albumIds);
    }

}
