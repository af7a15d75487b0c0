/*
 * Deletes the selected photos from the cloud album in one repository call and emits whether it
 * succeeded. It gathers the photo ids from the PhotoExt list and passes them with the view's owner
 * to AlbumRepository.removeAlbumInteractions. It then emits the Boolean result.
 * AlbumPhotoPresenter.deletePhotos runs it only for a non-empty selection and shows the result
 * through AlbumPhotoDeleteSubscriber.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PhotoDeleter implements Observable.OnSubscribe<Boolean> {

    final AlbumPhotoPresenter presenter;
    final ArrayList photos;

    PhotoDeleter(AlbumPhotoPresenter presenter, ArrayList photos) {
        this.presenter = presenter;
        this.photos = photos;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        deletePhotos(subscriber);
    }

    public void deletePhotos(Subscriber<? super Boolean> subscriber) {
        List<String> deletes = new ArrayList<>();
        // Entries that are null, have no Photo or have an empty id are skipped; for example,
        // entries with ids "a", "" and "b" give deletes ["a", "b"]. If every entry is skipped, the
        // repository is still called with an empty list.
        for (int i = 0; i < photos.size(); i++){
            if (photos.get(i) == null || ((PhotoExt) photos.get(i)).getPhoto() == null) {
                continue;
            }
            if (!TextUtils.isEmpty(((PhotoExt) photos.get(i)).getPhoto().getPhotoId())) {
                deletes.add(((PhotoExt) photos.get(i)).getPhoto().getPhotoId());
            }
        }
        try {
            boolean result = AlbumRepository.removeAlbumInteractions(deletes, presenter.view.getOwner());
            subscriber.onNext(result);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        // Runs after both the success path and the error path.
        subscriber.onCompleted();
    }

}
