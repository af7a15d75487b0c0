/*
 * Reports to PhotoListPresenter's view whether one photo was saved to the device. Either outcome
 * turns off the loading indicator and then shows a single message.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * Tells the photo list view whether a photo was saved to the device.
 */
class PhotoDownloadSubscriber extends Subscriber<Photo> {

    final PhotoListPresenter presenter;
    final PhotoExt photoExt;

    PhotoDownloadSubscriber(PhotoListPresenter presenter, PhotoExt photoExt) {
        this.presenter = presenter;
        this.photoExt = photoExt;
    }

    @Override
    public void onNext(Photo photo) {
        presenter.view.showLoading(false);
        // The success text is resolved through the view's context, because this showMessage takes
        // a String rather than a resource id.
        presenter.view.showMessage(presenter.view.getContext().getString(R.string.cloudalbum_download_success));
    }

    @Override
    public void onCompleted() {
    }

    /**
     * onCompleted is not delivered after an error, so the loading indicator is also cleared here.
     */
    @Override
    public void onError(Throwable e) {
        presenter.view.showLoading(false);
        presenter.view.showMessage(ErrorMessages.getErrorMessage(e, R.string.cloudalbum_download_photo_failed));
    }
}
