/*
 * Shows the album produced by ManageAlbumCreator on the management view. Success and failure both
 * refresh the view and then call updateAlbum, with the new album or, after an error, with null.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;

import rx.Subscriber;

class AlbumSubscriber extends Subscriber<Album> {

    final AlbumManagePresenter presenter;

    AlbumSubscriber(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Album album) {
        showAlbum(album);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.refreshView();
        presenter.view.updateAlbum(null);
    }

    public void showAlbum(Album album) {
        presenter.view.refreshView();
        presenter.view.updateAlbum(album);
    }

}
