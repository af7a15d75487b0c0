/*
 * Uploads one local image file through PhotoOperator.addPhotoFromPath for the view's owner and
 * emits the resulting Photo, or null in the cases handled below. AlbumManagePresenter.uploadPhoto
 * runs it on the io scheduler, and UploadPhotoSubscriber shows the photo, or only hides the
 * progress when it gets null.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * Uploads a local file into the album that tag names (the fromId the presenter receives).
 */
class PhotoUploader implements Observable.OnSubscribe<Photo> {

    final AlbumManagePresenter presenter;

    final String photoPath;
    final String title;
    final String description;
    final String tag;

    PhotoUploader(AlbumManagePresenter presenter, String photoPath, String title, String description, String tag) {
        this.presenter = presenter;

        this.photoPath = photoPath;

        this.title = title;
        this.description = description;
        this.tag = tag;
    }

    @Override
    public void call(Subscriber<? super Photo> subscriber) {
        fetchUpload(subscriber);
    }

    public void fetchUpload(Subscriber<? super Photo> subscriber) {
        Photo photo = null;
        try {
            AlbumOwner owner = presenter.view.getOwner();
            // The argument order differs from the constructor's: tag comes first, then photoPath,
            // title and description.
            photo = PhotoOperator.addPhotoFromPath(tag, photoPath, title, description, owner);
            if (photo != null) {
                subscriber.onNext(photo);
            } else {
                // A null Photo is still emitted, and UploadPhotoSubscriber handles it by hiding
                // the progress instead of showing a photo.
                subscriber.onNext(null);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            // A ResourceException always goes to onError, whatever its cause.
            subscriber.onError(e);
        } catch (DaoException e) {
            e.printStackTrace();
            // a 400 response is delivered as an empty result instead of an error
            if (e.getStatus().getCode() == 400) {
                // Example: a DaoException with status 400 emits null, so the view only hides its
                // progress. One with status 500 goes to onError, and a notice is shown.
                subscriber.onNext(null);
            } else {
                subscriber.onError(e);
            }
        }

    }
}
