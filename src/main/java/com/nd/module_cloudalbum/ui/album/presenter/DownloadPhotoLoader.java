/*
 * Downloads a single photo: it first asks AlbumRepository for the photo's download URL as the
 * view's owner, then saves the image via PhotoFileUtils and emits whether saving succeeded.
 * ResourceException and any other exception are both turned into onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 下载照片加载者。
 */
class DownloadPhotoLoader implements Observable.OnSubscribe<Boolean> {

    final AlbumPresenterImpl presenter;
    final PhotoExt photo;

    DownloadPhotoLoader(AlbumPresenterImpl presenter, PhotoExt photo) {

        this.presenter = presenter;
        this.photo = photo;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        downloadPhoto(subscriber);
    }

    public void downloadPhoto(Subscriber<? super Boolean> subscriber) {
        boolean result = false;
        try {
            Photo photo = this.photo.getPhoto();
            // A PhotoExt without a Photo skips both calls and emits false, which the single-photo
            // subscriber shows as a failure toast.
            if (photo != null) {
                // A ResourceException here ends the attempt before anything is saved.
                AlbumRepository.getDownloadUrl(photo.getPhotoId(), this.presenter.view.getOwner());
                // The result is savePhoto's own boolean, using the photo title and the image's
                // src.
                result = PhotoFileUtils.savePhoto(photo.getTitle(), photo.getImage().getSrc(), false);
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
