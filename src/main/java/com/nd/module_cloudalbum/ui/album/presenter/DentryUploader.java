/*
 * Adds a photo to the cloud album from an existing Dentry by calling
 * PhotoOperator.addPhotoFromDentry with the view's owner. It emits the resulting Photo on success,
 * or passes either declared exception to onError. AlbumManagePresenter.uploadDentryPhoto runs it
 * on the io scheduler, and UploadResultSubscriber refreshes the view and shows the Photo.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

class DentryUploader implements Observable.OnSubscribe<Photo> {

    final AlbumManagePresenter presenter;

    final Dentry dentry;
    final String title;
    final String description;
    final String tag;
    final String photoPath;

    /**
     * The fields take the arguments by position. They are then passed to addPhotoFromDentry in a
     * different order: dentry, title, description, tag, photoPath, then the owner.
     */
    DentryUploader(AlbumManagePresenter presenter, Dentry dentry, String title, String description, String tag, String photoPath) {
        this.presenter = presenter;

        this.dentry = dentry;
        this.title = title;
        this.description = description;
        this.tag = tag;
        this.photoPath = photoPath;
    }

    @Override
    public void call(Subscriber<? super Photo> subscriber) {
        fetchDentryUpload(subscriber);
    }

    public void fetchDentryUpload(Subscriber<? super Photo> subscriber) {
        try {
            // The owner is read from the view here, on the background thread.
            Photo photo = PhotoOperator.addPhotoFromDentry(dentry, title, description, tag, photoPath, presenter.view.getOwner());
            subscriber.onNext(photo);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        } catch (DaoException e) {
            // A DaoException emits no value; the error is passed on to
            // the subscriber.
            e.printStackTrace();
            subscriber.onError(e);
        }
        // Reached after the success path and after either catch block.
        subscriber.onCompleted();
    }

}
