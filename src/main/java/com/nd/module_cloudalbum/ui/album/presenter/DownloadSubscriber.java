/*
 * Reports the outcome of AlbumPhotoDownloader on the album-photo view. The emitted Boolean goes to
 * onDownloadResult. Completion and failure both hide the loading state, and failure also shows a
 * message.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class DownloadSubscriber extends Subscriber {

    DownloadSubscriber(AlbumPhotoPresenter presenter) {
        this.presenter = presenter;
    }

    final AlbumPhotoPresenter presenter;

    @Override
    public void onNext(Object item) {
        // The raw Subscriber delivers Object, so this cast relies on AlbumPhotoDownloader emitting
        // a Boolean. That value is false when a save failed or the list was empty.
        Boolean result = (Boolean) item;
        showDownloadResult(result);
    }

    @Override
    public void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.hideLoading();
        // The text is built from the throwable and the download-failed string resource.
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_download_photo_failed);
        presenter.view.showMessage(msg);
    }

    public void showDownloadResult(Boolean result) {
        presenter.view.onDownloadResult(result);
    }

}
