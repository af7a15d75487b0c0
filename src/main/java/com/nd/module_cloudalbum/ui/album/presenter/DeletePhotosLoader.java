/*
 * Removes the selected photos by sending their ids to AlbumRepository.removeAlbumInteractions as
 * the view's owner, then emits the repository's Boolean result. Entries without a usable photo id
 * are left out of the request.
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

/**
 * 删除照片加载者。
 */
class DeletePhotosLoader implements Observable.OnSubscribe<Boolean> {

    final AlbumPresenterImpl presenter;
    final List<PhotoExt> photos;

    DeletePhotosLoader(AlbumPresenterImpl presenter, List<PhotoExt> photos) {

        this.presenter = presenter;
        this.photos = photos;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        deletePhotos(subscriber);
    }

    public void deletePhotos(Subscriber<? super Boolean> subscriber) {
        List<String> ids = new ArrayList<>();
        // Example: for three entries where one has a null Photo and one has a null or zero-length
        // id, only the third id is sent.
        for (int i = 0; i < this.photos.size(); i++) {
            if (this.photos.get(i).getPhoto() == null
                    || TextUtils.isEmpty(this.photos.get(i).getPhoto().getPhotoId())) {
                continue;
            }
            ids.add(this.photos.get(i).getPhoto().getPhotoId());
        }

        try {
            // If every entry was skipped, the call still runs with an empty id list.
            Boolean result = AlbumRepository.removeAlbumInteractions(ids, this.presenter.view.getOwner());
            subscriber.onNext(result);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }
}
