/*
 * Finishes a photo-list refresh started by AlbumPresenterImpl.loadPhotos. It hands the photos to
 * the view on success, or the failure message on error. Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 照片列表订阅者。
 */
class RefreshPhotoListSubscriber extends Subscriber<java.util.List<PhotoExt>> {

    final AlbumPresenterImpl presenter;

    RefreshPhotoListSubscriber(AlbumPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Turns off the refresh indicator that loadPhotos switched on.
        this.presenter.view.setRefreshing(false);
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_get_photo_list_failure);
        // The same resolved text is shown both as a transient message and as the list's
        // failed-load state.
        this.presenter.view.showMessage(message);
        this.presenter.view.showLoadFailed(message);
    }

    @Override
    public void onNext(java.util.List<PhotoExt> photos) {
        onPhotosLoaded(photos);
    }

    public void onPhotosLoaded(java.util.List<PhotoExt> photos) {
        this.presenter.view.setRefreshing(false);
        // The refresh indicator is turned off before the photos are shown.
        this.presenter.view.showPhotos(photos);
    }
}
