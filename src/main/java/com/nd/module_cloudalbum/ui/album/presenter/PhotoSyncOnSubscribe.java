/*
 * Each subscription does one blocking save. It ends with one photo and then onCompleted, or with
 * only onError and no item.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.util.ImageFileUtil;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Saves the original of a photo of a synced album to the pictures folder: the synced local file when
 * there is one, else the download of its image. Emits the photo once saved.
 */
class PhotoSyncOnSubscribe implements Observable.OnSubscribe<Photo> {

    final PhotoListPresenter presenter;
    final PhotoExt photoExt;

    PhotoSyncOnSubscribe(PhotoListPresenter presenter, PhotoExt photoExt) {
        this.presenter = presenter;
        this.photoExt = photoExt;
    }

    @Override
    public void call(Subscriber<? super Photo> subscriber) {
        try {
            Photo photo = photoExt.getPhoto();
            Image image = photo.getImage();
            boolean saved;
            // The local copy is used only when the image exists and its sync path passes
            // isLocalFileValid. Otherwise the image's src is downloaded.
            if (image != null && ImageFileUtil.isLocalFileValid(image.getSyncLocalPath())) {
                // A null title falls back to the photo id, so a photo with id "p1" and no title is
                // saved as "p1" in the save dir.
                File target = new File(PhotoFileUtils.getSaveDir(), photo.getTitle() == null ? photo.getPhotoId() : photo.getTitle());
                // If copyFile fails it throws an IOException, which the catch turns into onError.
                FileUtils.copyFile(new File(image.getSyncLocalPath()), target);
                saved = true;
            } else {
                // With no image, saved is false and downloadFile is never called. The title is
                // passed as is, even when null.
                saved = image != null && PhotoFileUtils.downloadFile(photo.getTitle(), image.getSrc(), true);
            }
            if (!saved) {
                // Turning a false result into an exception sends every failure through the single
                // onError in the catch.
                throw new IllegalStateException("photo not saved: " + photo.getPhotoId());
            }
            subscriber.onNext(photo);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
