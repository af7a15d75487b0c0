/*
 * Reports a rename result to the AlbumPresenterImpl's view: a success toast plus the updated
 * album, or a failure message through a dedicated callback. No progress indicator is involved.
 * Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 重命名相册订阅者。
 */
class RenameAlbumSubscriber extends Subscriber<Album> {

    final AlbumPresenterImpl presenter;

    RenameAlbumSubscriber(AlbumPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_rename_album_failure);
        // Failures go to onAlbumRenameFailed rather than showMessage, so the view decides how to
        // present the text.
        this.presenter.view.onAlbumRenameFailed(message);
    }

    @Override
    public void onNext(Album album) {
        onAlbumRenamed(album);
    }

    public void onAlbumRenamed(Album album) {
        // The toast is shown before the view receives the renamed album.
        this.presenter.view.showToast(R.string.cloudalbum_rename_album_success);
        this.presenter.view.onAlbumRenamed(album);
    }
}
