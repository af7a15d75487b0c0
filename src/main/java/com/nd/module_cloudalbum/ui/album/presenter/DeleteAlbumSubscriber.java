/*
 * Shows the outcome of an album delete. A true result closes loading, tells the view the album is
 * gone and toasts success. An error closes loading and toasts a message that falls back to the
 * delete-failed string.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class DeleteAlbumSubscriber extends Subscriber {
    final MainAlbumListPresenter presenter;

    DeleteAlbumSubscriber(MainAlbumListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object deleted) {
        handleDeleteResult((Boolean) deleted);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.dismissLoading();
        this.presenter.view.toast(ErrorMessages.getMessage(throwable, R.string.cloudalbum_menu_delete_album_failed));
    }

    public void handleDeleteResult(Boolean deleted) {
        this.presenter.view.dismissLoading();
        // A false result only closes the loading indicator; no toast and no view callback follow.
        if (deleted.booleanValue()) {
            this.presenter.view.onAlbumDeleted();
            this.presenter.view.toast(R.string.cloudalbum_delete_success);
        }
    }
}
