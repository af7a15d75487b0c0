package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * Delivers an updated photo to the view. onCompleted does nothing, so onPhotoUpdated and onError
 * each hide the loading indicator.
 */
class UpdatePhotoSubscriber extends Subscriber<Photo> {
    final AlbumPresenter view;

    UpdatePhotoSubscriber(AlbumPresenter albumPresenter) {
        view = albumPresenter;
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
        // The string resource is the default message handed to ErrorMessages for this failure.
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_update_photo_faile);
        view.view.showError(errorMsg);
        view.view.dismissLoading();
    }

    public void onPhotoUpdated(Photo photo) {
        view.view.dismissLoading();
        view.view.onPhotoUpdated(photo);
    }
}
