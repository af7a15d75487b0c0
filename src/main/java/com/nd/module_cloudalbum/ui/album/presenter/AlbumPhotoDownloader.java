/*
 * Saves the selected photos to the device album one at a time, then emits a single Boolean telling
 * whether the last save it attempted succeeded, and completes. AlbumPhotoPresenter.downloadPhotos
 * runs it on the io scheduler, and DownloadSubscriber reports the result.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class AlbumPhotoDownloader implements Observable.OnSubscribe<Boolean> {

    final AlbumPhotoPresenter presenter;
    /**
     * Raw list; each element is cast to PhotoExt when read. Any other element type throws
     * ClassCastException, which the generic catch turns into onError.
     */
    final ArrayList photos;

    AlbumPhotoDownloader(AlbumPhotoPresenter presenter, ArrayList photos) {
        this.presenter = presenter;

        this.photos = photos;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        fetchDownloads(subscriber);
    }

    public void fetchDownloads(Subscriber<? super Boolean> subscriber) {
        // Stays false when photos is empty, so an empty selection reports failure.
        boolean result = false;
        try {
            // stops at the first photo that cannot be saved
            for (int i = 0; i < photos.size(); ++i) {
                Photo photo = ((PhotoExt)photos.get(i)).getPhoto();
                // Each photo needs a successful download-url request for the view's owner before
                // it is saved. A ResourceException here ends the whole loop.
                AlbumRepository.getDownloadUrl(photo.getPhotoId(), presenter.view.getOwner());
                // Example: with three photos where the second save fails, the loop ends after the
                // second, the third is never tried, and false is emitted.
                result = PhotoFileUtils.saveToAlbum(photo.getTitle(), photo.getImage().getSrc(), false);
                if (!result) {
                    break;
                }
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
