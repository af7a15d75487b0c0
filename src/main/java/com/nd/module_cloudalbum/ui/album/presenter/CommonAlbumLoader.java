/*
 * Loads the category-0 album list for the view's owner and emits it as one batch. Before fetching,
 * it empties the presenter's groupAlbums, so a subscriber that appends into groupAlbums, such as
 * MergedAlbumSubscriber, starts from an empty list.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class CommonAlbumLoader implements Observable.OnSubscribe {
    final MainAlbumListPresenter presenter;

    CommonAlbumLoader(MainAlbumListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object subscriber) {
        loadCommonAlbums((Subscriber) subscriber);
    }

    public void loadCommonAlbums(Subscriber<? super List<Album>> subscriber) {
        // This clear runs on the subscribing thread before the network call, so it happens even
        // when the fetch then fails.
        this.presenter.groupAlbums.clear();
        try {
            subscriber.onNext(AlbumRepository.listAllAlbums(String.valueOf(0), this.presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        subscriber.onCompleted();
    }
}
