/*
 * Reports the result of deleting photos to the AlbumPresenterImpl's view. Progress is cleared on
 * both paths, and errors show a resolved message. Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 删除照片订阅者。
 */
class DeletePhotosSubscriber extends Subscriber<Boolean> {

    final AlbumPresenterImpl presenter;

    DeletePhotosSubscriber(AlbumPresenterImpl presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        this.presenter.view.dismissProgress();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_delete_photo_failed);
        this.presenter.view.showMessage(message);
    }

    @Override
    public void onNext(Boolean deleted) {
        onPhotosDeleted(deleted);
    }

    public void onPhotosDeleted(Boolean deleted) {
        this.presenter.view.dismissProgress();
        // Unboxes the repository's flag and leaves it to the view to decide what true and false
        // mean.
        this.presenter.view.onPhotosDeleted(deleted.booleanValue());
    }
}
