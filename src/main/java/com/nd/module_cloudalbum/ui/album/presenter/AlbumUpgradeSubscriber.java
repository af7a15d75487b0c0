/*
 * Shows album details once AlbumVersionFetcher finishes. On success it also shows the upgrade
 * prompt when the fetched album is flagged; on error it falls back to the album it was given when
 * built.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;

import rx.Subscriber;

class AlbumUpgradeSubscriber extends Subscriber {
    final PhotoListPresenter presenter;
    final Album album;

    AlbumUpgradeSubscriber(PhotoListPresenter presenter, Album album) {
        this.presenter = presenter;
        this.album = album;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showAlbumDetail(album);
    }

    @Override
    public void onNext(Object s) {
        Album response = (Album) s;
        handleAlbumResult(response);
    }

    public void handleAlbumResult(Album response) {
        // response is the same album object AlbumVersionFetcher was given, with its ver and
        // upgrade flag updated.
        if (response.isHasUpgrade()) {
            presenter.view.showUpgrade(response);
        }
        presenter.view.showAlbumDetail(response);
    }
}
