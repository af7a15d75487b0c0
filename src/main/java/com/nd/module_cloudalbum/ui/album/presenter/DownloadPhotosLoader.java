/*
 * Downloads a list of photos one at a time: for each, it fetches the download URL as the view's
 * owner, then saves the image through PhotoFileUtils. It stops at the first save that fails and
 * emits one Boolean for the whole batch, or routes any exception to onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 下载照片加载者。
 */
class DownloadPhotosLoader implements Observable.OnSubscribe<Boolean> {

    final AlbumPresenterImpl presenter;
    final List<PhotoExt> photos;

    DownloadPhotosLoader(AlbumPresenterImpl presenter, List<PhotoExt> photos) {

        this.presenter = presenter;
        this.photos = photos;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        downloadPhotos(subscriber);
    }

    public void downloadPhotos(Subscriber<? super Boolean> subscriber) {
        // Stays false when the list is empty, so a zero-photo batch reports failure.
        boolean result = false;
        try {
            // Example: with three photos where the second save returns false, the loop breaks, the
            // third photo is never tried, and false is emitted. Photos saved before the failure
            // stay saved.
            for (int i = 0; i < this.photos.size(); i++) {
                // No null check is made on the Photo. A missing one throws inside the try and
                // reaches the generic catch.
                Photo photo = this.photos.get(i).getPhoto();
                AlbumRepository.getDownloadUrl(photo.getPhotoId(), this.presenter.view.getOwner());
                result = PhotoFileUtils.savePhoto(photo.getTitle(), photo.getImage().getSrc(), false);
                if (!result) {
                    break;
                }
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            // Returning keeps onNext and onCompleted from following onError.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}
