/*
 * Loads two album lists for the view's owner through AlbumRepository.listAllAlbums, emits them one
 * after the other and then completes. AlbumManagePresenter.loadAlbumList runs it on the io
 * scheduler, and ManageAlbumListSubscriber merges both emissions into the presenter's albums.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AlbumListFetcher implements Observable.OnSubscribe<List<Album>> {

    final AlbumManagePresenter presenter;

    AlbumListFetcher(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super List<Album>> subscriber) {
        fetchAlbumList(subscriber);
    }

    public void fetchAlbumList(Subscriber<? super List<Album>> subscriber) {
        try {
            AlbumOwner owner = presenter.view.getOwner();
            // Both requests finish before either list is emitted, so if the second call throws,
            // the first list is not delivered either.
            List<Album> user = AlbumRepository.listAllAlbums("1", owner);
            List<Album> preset = AlbumRepository.listAllAlbums("0", owner);

            // The order of these two onNext calls sets the order in presenter.albums: the "1" list
            // first, then the "0" list.
            subscriber.onNext(user);
            subscriber.onNext(preset);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            // Returning here keeps onCompleted from following onError on this path.
            return;
        }
        subscriber.onCompleted();
    }
}
