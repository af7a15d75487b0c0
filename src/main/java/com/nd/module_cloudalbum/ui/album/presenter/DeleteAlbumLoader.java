/*
 * Deletes one album on the IO thread and reports the repository's Boolean verdict to the
 * subscriber. A ResourceException is reported with onError and no completion signal.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 删除相册加载者。
 */
class DeleteAlbumLoader implements Observable.OnSubscribe<Boolean> {

    final AlbumPresenterImpl presenter;
    final String albumId;

    DeleteAlbumLoader(AlbumPresenterImpl presenter, String albumId) {
        this.presenter = presenter;
        this.albumId = albumId;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        deleteAlbum(subscriber);
    }

    /**
     * Deletes the album by id as the view's owner. PresenterDeleteAlbumSubscriber treats true as deleted
     * and false as a silent no-op.
     */
    public void deleteAlbum(Subscriber<? super Boolean> subscriber) {
        try {
            Boolean result = AlbumRepository.deleteAlbum(this.albumId, this.presenter.view.getOwner());
            // onNext sits inside the try, so a value is emitted only when the repository returns
            // without throwing.
            subscriber.onNext(result);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            // Returning skips onCompleted after onError.
            return;
        }
        subscriber.onCompleted();
    }
}
