/*
 * Ends a download request on the main thread. In both outcomes it dismisses the loading indicator,
 * then either tells the view the photo was downloaded or shows an error message. The emitted URL
 * itself is not passed to the view.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class DownloadUrlSubscriber extends Subscriber<String> {
    final AlbumPresenter presenter;

    DownloadUrlSubscriber(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String downloadUrl) {
        onDownloaded(downloadUrl);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.dismissLoading();
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_download_photo_failed);
        presenter.view.showError(errorMsg);
    }

    public void onDownloaded(String downloadUrl) {
        presenter.view.dismissLoading();
        presenter.view.onPhotoDownloaded();
    }
}
