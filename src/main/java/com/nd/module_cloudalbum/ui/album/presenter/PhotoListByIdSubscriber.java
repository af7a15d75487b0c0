/*
 * Hands a loaded list of an album's photos to PhotoListPresenter's view. The loading indicator is
 * cleared on success and on failure.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

/**
 * Shows the photos of an album as they were loaded.
 */
class PhotoListByIdSubscriber extends Subscriber<List<PhotoExt>> {

    final PhotoListPresenter presenter;

    PhotoListByIdSubscriber(PhotoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<PhotoExt> photos) {
        presenter.view.showLoading(false);
        // The list is passed on as received, with no null or empty check.
        presenter.view.showPhotos(photos);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showLoading(false);
        // The photo-list failure string is the fallback text given to getErrorMessage.
        presenter.view.showMessage(ErrorMessages.getErrorMessage(e, R.string.cloudalbum_get_photo_list_failure));
    }
}
