/*
 * Reports the outcome of a batch download to the AlbumPresenterImpl's view. Progress is cleared on
 * both paths, and errors show a resolved message. Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 下载照片订阅者。
 */
class DownloadPhotoSubscriber extends Subscriber<Boolean> {

    final AlbumPresenterImpl presenter;

    DownloadPhotoSubscriber(AlbumPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        this.presenter.view.dismissProgress();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_download_photo_failed);
        this.presenter.view.showMessage(message);
    }

    @Override
    public void onNext(Boolean downloaded) {
        onPhotoDownloaded(downloaded);
    }

    public void onPhotoDownloaded(Boolean downloaded) {
        this.presenter.view.dismissProgress();
        // Unboxes the loader's flag, which is false for an empty batch or when the last photo
        // attempted failed to save.
        this.presenter.view.onPhotosDownloaded(downloaded.booleanValue());
    }
}
