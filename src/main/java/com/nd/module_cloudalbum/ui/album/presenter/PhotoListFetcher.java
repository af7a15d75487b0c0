/*
 * Loads an album's photo list from ImageSyncRepository on subscribe, for
 * PhotoListPresenter.loadPhotoListById. It takes the owner and context from the presenter's view
 * and the current and cached user ids from UserContext. It then emits the list once and completes;
 * on failure it calls onError and emits nothing else.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PhotoListFetcher implements Observable.OnSubscribe {
    final PhotoListPresenter presenter;
    final String albumId;

    PhotoListFetcher(PhotoListPresenter presenter, String albumId) {

        this.presenter = presenter;

        this.albumId = albumId;
    }

    @Override
    public void call(Object o) {
        Subscriber<? super List<PhotoExt>> subscriber = (Subscriber<? super List<PhotoExt>>) o;
        fetchPhotoList(subscriber);
    }

    public void fetchPhotoList(Subscriber<? super List<PhotoExt>> subscriber) {
        List<PhotoExt> photoExtList = null;
        try {
            AlbumOwner owner = presenter.view.getOwner();
            String userId = UserContext.getCurrentUserId();
            String cachedUserId = UserContext.getCachedUserId();
            photoExtList = ImageSyncRepository.queryPhotoExts(presenter.view.getContext(), albumId, owner, userId, cachedUserId);
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        // The list is emitted as returned, so a null or empty result reaches the subscriber
        // unchanged.
        subscriber.onNext(photoExtList);
        subscriber.onCompleted();
    }
}
