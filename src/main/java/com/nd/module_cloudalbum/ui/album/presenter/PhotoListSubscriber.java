/*
 * Shows the photo list built by PhotoListLoader and clears the loading indicator. On success the
 * first element is treated as a placeholder: its photo id becomes the album's ver, the album is
 * pushed to the view, and the element is removed before the rest are shown. On error it shows a
 * message, with the photo-list failure string as fallback.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

//    -----------------------获取相册下照片列表--------------------------

class PhotoListSubscriber extends Subscriber {
    final PhotoListPresenter presenter;
    final Album oldAlbum;

    PhotoListSubscriber(PhotoListPresenter presenter, Album oldAlbum) {

        this.presenter = presenter;
        this.oldAlbum = oldAlbum;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showLoading(false);
        String errorMessage = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_get_photo_list_failure);
        presenter.view.showMessage(errorMessage);
    }

    @Override
    public void onNext(Object s) {
        List<PhotoExt> response = (List<PhotoExt>) s;
        handlePhotoList(response);
    }

    public void handlePhotoList(List<PhotoExt> response) {
        presenter.view.showLoading(false);
        // Skipped for a null or empty list, which then goes to showPhotos unchanged; oldAlbum must
        // be non-null whenever the list is non-empty.
        if (response != null && response.size() > 0) {
            PhotoExt photoExt = response.get(0);
            oldAlbum.setVer(photoExt.getPhoto().getPhotoId());
            presenter.view.updateAlbum(oldAlbum);
            // Removed after the album update so the placeholder is never shown as a photo; e.g. a
            // list of 11 elements shows 10 photos.
            response.remove(0);
        }

        presenter.view.showPhotos(response);

    }
}
