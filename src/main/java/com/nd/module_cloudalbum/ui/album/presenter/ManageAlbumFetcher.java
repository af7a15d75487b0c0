/*
 * Calls AlbumRepository.createAlbum with the given album id, the constant 0 and the view's owner,
 * and emits the returned Album. AlbumManagePresenter.loadAlbum schedules it on the io thread and
 * shows the result through ManageAddAlbumSubscriber.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class ManageAlbumFetcher implements Observable.OnSubscribe<Album> {

    final AlbumManagePresenter presenter;
    final String albumId;

    ManageAlbumFetcher(AlbumManagePresenter presenter, String albumId) {
        this.presenter = presenter;
        this.albumId = albumId;
    }

    @Override
    public void call(Subscriber<? super Album> subscriber) {
        fetchAlbum(subscriber);
    }

    public void fetchAlbum(Subscriber<? super Album> subscriber) {
        try{
            // A ResourceException skips onNext and reaches the subscriber as onError.
            Album album = AlbumRepository.createAlbum(albumId, 0, presenter.view.getOwner());
            subscriber.onNext(album);
        }catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        // Runs after both paths, following either onNext or onError.
        subscriber.onCompleted();
    }
}
