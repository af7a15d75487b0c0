package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Saves one photo's original to the device: the server gives (and counts) its download address,
 * and the file goes to the pictures folder under the photo's title. Emits the photo once saved.
 */
class PhotoDownloadOnSubscribe implements Observable.OnSubscribe<Photo> {

    final PhotoListPresenter presenter;
    final PhotoExt photoExt;

    PhotoDownloadOnSubscribe(PhotoListPresenter presenter, PhotoExt photoExt) {
        this.presenter = presenter;
        this.photoExt = photoExt;
    }

    @Override
    public void call(Subscriber<? super Photo> subscriber) {
        try {
            Photo photo = photoExt.getPhoto();
            String url = AlbumRepository.getDownloadUrl(photo.getPhotoId(), presenter.view.getOwner());
            File target = new File(PhotoFileUtils.getSaveDir(), photo.getTitle() == null ? photo.getPhotoId() : photo.getTitle());
            if (!PhotoFileUtils.download(url, target)) {
                throw new IllegalStateException("download failed: " + url);
            }
            subscriber.onNext(photo);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
