/*
 * Uploads the given local pictures into an album for the view's current owner, emits the list of
 * strings PhotoOperator.uploadPhotos returns, and then completes.
 * PhotoUploadPresenter.uploadPhotos runs it on the io scheduler and feeds the result to
 * UploadCompleteSubscriber.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.PhotoOperator;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class PhotoUrlsLoader implements Observable.OnSubscribe {
    final PhotoUploadPresenter presenter;
    final String albumId;
    final ArrayList<String> pics;

    PhotoUrlsLoader(PhotoUploadPresenter photoUploadPresenter, String albumId, ArrayList pics) {
        this.presenter = photoUploadPresenter;
        this.albumId = albumId;
        this.pics = pics;
    }

    @Override
    public void call(Object subscriber) {
        loadPhotoUrls((Subscriber) subscriber);
    }

    public void loadPhotoUrls(Subscriber<? super ArrayList<String>> subscriber) {
        // The returned list is passed on as is. UploadCompleteSubscriber pairs it with the count
        // of pictures originally picked.
        subscriber.onNext(PhotoOperator.uploadPhotos(this.albumId, this.pics, this.presenter.view.getAlbumOwner()));
        subscriber.onCompleted();
    }
}
