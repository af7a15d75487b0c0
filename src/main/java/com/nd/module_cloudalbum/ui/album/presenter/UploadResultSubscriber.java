/*
 * Shows the result of DentryUploader on the management view. Each emitted Photo refreshes the view
 * and is passed to showPhoto. An error refreshes the view and shows a notice built from the
 * throwable and the upload-failure resource.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class UploadResultSubscriber extends Subscriber<Photo> {

    UploadResultSubscriber(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    final AlbumManagePresenter presenter;

    @Override
    public void onNext(Photo photo) {
        showUploadedPhotoResult(photo);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.refreshView();
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_upload_photo_failure);
        presenter.view.showNotice(msg);
    }

    /**
     * Unlike UploadPhotoSubscriber, this has no separate case for a null Photo; any value emitted
     * is passed to showPhoto as it is.
     */
    public void showUploadedPhotoResult(Photo photo) {
        presenter.view.refreshView();
        presenter.view.showPhoto(photo);
    }

}
