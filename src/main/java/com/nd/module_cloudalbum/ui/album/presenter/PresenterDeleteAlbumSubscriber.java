/*
 * Reports the result of deleting an album to the AlbumPresenterImpl's view. Progress is cleared on
 * every outcome, and errors show a resolved message. Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 删除相册订阅者。
 */
class PresenterDeleteAlbumSubscriber extends Subscriber<Boolean> {

    final AlbumPresenterImpl presenter;

    PresenterDeleteAlbumSubscriber(AlbumPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        // Clears the progress shown by AlbumPresenterImpl.deleteAlbum before showing the message.
        this.presenter.view.dismissProgress();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_menu_delete_album_failed);
        this.presenter.view.showMessage(message);
    }

    @Override
    public void onNext(Boolean deleted) {
        onAlbumDeleted(deleted);
    }

    public void onAlbumDeleted(Boolean deleted) {
        this.presenter.view.dismissProgress();
        // False clears progress without a callback or message, as the loader's contract describes.
        if (deleted) {
            this.presenter.view.onAlbumDeleted();
        }
    }
}
