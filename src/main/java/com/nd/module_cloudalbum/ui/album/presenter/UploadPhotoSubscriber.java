/*
 * Shows the result of PhotoUploader on the management view. A Photo refreshes the view and is
 * displayed, and a null Photo only hides the progress. An error shows a notice and then refreshes
 * the view.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class UploadPhotoSubscriber extends Subscriber<Photo> {

    final AlbumManagePresenter presenter;

    UploadPhotoSubscriber(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Photo photo) {
        showUploadedPhoto(photo);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // The notice text is built from the throwable and the upload-failure resource. The notice
        // comes before the refresh, the reverse of the order in UploadResultSubscriber.
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_upload_photo_failure);
        presenter.view.showNotice(msg);
        presenter.view.refreshView();
    }

    public void showUploadedPhoto(Photo photo) {
        // Null arrives when addPhotoFromPath returned null or failed with status 400.
        if (photo == null) {
            presenter.view.hideProgress();
        } else {
            presenter.view.refreshView();
            presenter.view.showPhoto(photo);
        }
    }

}
