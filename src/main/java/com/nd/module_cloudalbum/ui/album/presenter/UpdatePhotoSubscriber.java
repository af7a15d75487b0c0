/*
 * Finishes a photo rename on the main thread. On success it dismisses the loading indicator and
 * gives the returned photo to the view. On failure it shows an error message and then dismisses
 * the indicator. onCompleted does nothing, so only these two paths close the indicator.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class UpdatePhotoSubscriber extends Subscriber<Photo> {
    final AlbumPresenter presenter;

    UpdatePhotoSubscriber(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Photo o) {
        onPhotoUpdated(o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_update_photo_faile);
        presenter.view.showError(errorMsg);
        presenter.view.dismissLoading();
    }

    public void onPhotoUpdated(Photo photo) {
        presenter.view.dismissLoading();
        presenter.view.onPhotoUpdated(photo);
    }
}
