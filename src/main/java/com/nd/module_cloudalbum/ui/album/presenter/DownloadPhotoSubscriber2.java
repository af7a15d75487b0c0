package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * Shows the outcome of a photo download. onCompleted does nothing, so both paths hide the loading
 * indicator themselves.
 */
class DownloadPhotoSubscriber2 extends Subscriber<String> {
    final AlbumPresenter view;

    DownloadPhotoSubscriber2(AlbumPresenter albumPresenter) {
        view = albumPresenter;
    }

    @Override
    public void onNext(String o) {
        onDownloaded(o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        view.view.dismissLoading();
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_download_photo_failed);
        view.view.showError(errorMsg);
    }

    /**
     * The emitted string is not used; any value counts as a finished download.
     */
    public void onDownloaded(String o) {
        view.view.dismissLoading();
        view.view.onPhotoDownloaded();
    }
}
