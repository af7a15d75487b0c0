/*
 * Passes a loaded photo list to the view of an AlbumPresenter. When loading fails it shows a
 * message built from the get-photo-failure resource. Completion does nothing.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

class PhotoListViewSubscriber extends Subscriber {

    final AlbumPresenter presenter;

    PhotoListViewSubscriber(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object photoExtList) {
        // The raw Subscriber delivers Object. This cast expects a List of PhotoExt, and anything
        // else fails with ClassCastException.
        showPhotos((List<PhotoExt>)photoExtList);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_get_photo_failure);
        presenter.view.showMessage(msg);
    }

    public void showPhotos(List<PhotoExt> photoExtList) {
        presenter.view.showPhotos(photoExtList);
    }

}
