/*
 * Reports one photo deletion to AlbumPresenter's view. A true result shows the success text, false
 * or null shows the failure text, and an error shows failure text through showError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * Tells the view how deleting one photo went.
 */
class DeletePhotoSubscriber extends Subscriber<Boolean> {

    final AlbumPresenter presenter;

    DeletePhotoSubscriber(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean deleted) {
        presenter.view.dismissLoading();
        // Boolean.TRUE.equals treats a null result as a failed delete.
        presenter.view.showMessage(ErrorMessages.getErrorMessage(null,
                Boolean.TRUE.equals(deleted) ? R.string.cloudalbum_delete_success : R.string.cloudalbum_delete_photo_failed));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // onCompleted does nothing, so both onNext and onError dismiss loading themselves.
        presenter.view.dismissLoading();
        presenter.view.showError(ErrorMessages.getErrorMessage(e, R.string.cloudalbum_delete_photo_failed));
    }
}
