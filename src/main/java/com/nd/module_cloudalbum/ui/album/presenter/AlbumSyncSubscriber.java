/*
 * Receives the album list with photo counts filled in and passes it to
 * BusinessAlbumListPresenter.reloadAlbums for the next stage. If counting fails, it shows the list
 * it was built with, which is the same list the counting step worked on.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

import rx.Subscriber;

class AlbumSyncSubscriber extends Subscriber<List<Album>> {
    final BusinessAlbumListPresenter presenter;
    final List list;
    final String ownerId;

    AlbumSyncSubscriber(BusinessAlbumListPresenter presenter, List list, String ownerId) {
        this.presenter = presenter;
        this.list = list;
        this.ownerId = ownerId;
    }

    @Override
    public void onNext(List<Album> o) {
        onAlbumsSynced(o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showAlbums(list);
    }


    public void onAlbumsSynced(List<Album> albums) {
        presenter.reloadAlbums(ownerId, albums);
    }
}
