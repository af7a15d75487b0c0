/*
 * Reports the result of downloading one specific photo to the AlbumPresenterImpl's view. It keeps
 * that PhotoExt so a successful download can name it. Progress is cleared on every outcome.
 * Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 下载某一张照片订阅者。
 */
class DownloadSinglePhotoSubscriber extends Subscriber<Boolean> {

    final AlbumPresenterImpl presenter;
    final PhotoExt photo;

    DownloadSinglePhotoSubscriber(AlbumPresenterImpl presenter, PhotoExt photo) {
        this.presenter = presenter;
        this.photo = photo;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors show the resolved message through showMessage, while a false result below uses a
        // toast with the same failure string.
        this.presenter.view.dismissProgress();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_download_photo_failed);
        this.presenter.view.showMessage(message);

    }

    @Override
    public void onNext(Boolean downloaded) {
        onSinglePhotoDownloaded(downloaded);
    }

    public void onSinglePhotoDownloaded(Boolean downloaded) {
        this.presenter.view.dismissProgress();
        // True tells the view which photo was saved and then shows the success toast. False only
        // shows the failure toast.
        if (downloaded) {
            this.presenter.view.onPhotoDownloaded(this.photo);
            this.presenter.view.showToast(R.string.cloudalbum_download_success);
        } else {
            this.presenter.view.showToast(R.string.cloudalbum_download_photo_failed);
        }
    }
}
