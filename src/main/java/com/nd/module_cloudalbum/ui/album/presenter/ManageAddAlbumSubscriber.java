/*
 * Turns the result of creating an album into updates on AlbumManagePresenter's view. A created
 * album opens its detail page, and a failure shows a warning built from the throwable.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * The view is refreshed on both success and error, before the album detail or the add-album
 * warning is shown.
 */
class ManageAddAlbumSubscriber extends Subscriber<Album> {

    final AlbumManagePresenter presenter;

    ManageAddAlbumSubscriber(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Album album) {
        showNewAlbum(album);
    }

    /**
     * Left empty because onNext has already updated the view.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.refreshView();
        // The add-album failure string is passed to getErrorMessage as the fallback text.
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_add_album_failure);
        presenter.view.showWarning(msg);
    }

    public void showNewAlbum(Album album) {
        presenter.view.refreshView();
        presenter.view.showAlbumDetail(album);
    }

}
