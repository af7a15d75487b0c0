/*
 * Reports the outcome of PhotoDeleter to the album-photo view on the main thread. The Boolean
 * result goes to onDeleteResult, and both completion and failure hide the loading state.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class AlbumPhotoDeleteSubscriber extends Subscriber<Boolean> {

    AlbumPhotoDeleteSubscriber(AlbumPhotoPresenter presenter) {
        this.presenter = presenter;
    }

    final AlbumPhotoPresenter presenter;

    @Override
    public void onNext(Boolean result) {
        showDeleteResult(result);
    }

    @Override
    public void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.hideLoading();
        // ErrorMessages builds the text from the throwable and the delete-failed string resource.
        // The message is shown after loading is hidden.
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_delete_photo_failed);
        presenter.view.showMessage(msg);
    }

    public void showDeleteResult(Boolean deleted) {
        presenter.view.onDeleteResult(deleted);
    }

}
