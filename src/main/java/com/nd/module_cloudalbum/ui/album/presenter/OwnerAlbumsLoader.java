/*
 * Fetches the owner's albums in up to three category requests, 2 then 1 then 3, and emits each
 * list as a separate batch to the same subscriber. The category-3 request is made only when
 * UserContext.isReady() is true. Before any request, it clears the presenter's combined albums
 * list, the one MergedAlbumSubscriber later fills.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class OwnerAlbumsLoader implements Observable.OnSubscribe {
    final MainAlbumListPresenter presenter;
    final AlbumOwner owner;

    OwnerAlbumsLoader(MainAlbumListPresenter presenter, AlbumOwner albumOwner) {
        this.presenter = presenter;
        this.owner = albumOwner;
    }

    @Override
    public void call(Object subscriber) {
        loadAlbums((Subscriber) subscriber);
    }

    public void loadAlbums(Subscriber<? super List<Album>> subscriber) {
        List<Album> listAllAlbums;
        this.presenter.albums.clear();
        try {
            // Categories are passed as strings such as "2". A ready user context gives three
            // onNext calls; otherwise there are two.
            listAllAlbums = AlbumRepository.listAllAlbums(String.valueOf(2), this.owner);
            subscriber.onNext(listAllAlbums);
            listAllAlbums = AlbumRepository.listAllAlbums(String.valueOf(1), this.owner);
            subscriber.onNext(listAllAlbums);
            if (UserContext.isReady()) {
                listAllAlbums = AlbumRepository.listAllAlbums(String.valueOf(3), this.owner);
                subscriber.onNext(listAllAlbums);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            // A failure ends the sequence. For example, if the category-1 request throws, the
            // category-2 batch has already gone out, category 3 is never fetched, and onError is
            // sent instead of onCompleted.
            subscriber.onError(e);
            return;
        }
        subscriber.onCompleted();
    }
}
