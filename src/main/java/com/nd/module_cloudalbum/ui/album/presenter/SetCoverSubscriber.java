/*
 * Finishes a set-cover request on the main thread. Success hands the updated album to the view,
 * failure shows an error message, and every path, including completion, dismisses the loading
 * indicator.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class SetCoverSubscriber extends Subscriber<Album> {
    final AlbumPresenter presenter;

    SetCoverSubscriber(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Album o) {
        onCoverSet(o);
    }

    @Override
    public void onCompleted() {
        // On success, dismissLoading can run twice: once in onCoverSet and once here.
        presenter.view.dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.dismissLoading();
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_photo_setcover_failed);
        presenter.view.showError(errorMsg);
    }

    public void onCoverSet(Album album) {
        presenter.view.dismissLoading();
        presenter.view.onCoverSet(album);
    }
}
