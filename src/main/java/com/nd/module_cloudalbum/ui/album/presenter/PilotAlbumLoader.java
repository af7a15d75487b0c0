/*
 * Loads the category-4 album list for the view's owner and emits it as one batch, after emptying
 * the presenter's userAlbums. A subscriber such as AlbumAppendSubscriber appends the batch to
 * userAlbums, which PilotAlbumCallback later reads when choosing covers.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PilotAlbumLoader implements Observable.OnSubscribe {
    final MainAlbumListPresenter presenter;

    PilotAlbumLoader(MainAlbumListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object subscriber) {
        loadPilotAlbums((Subscriber) subscriber);
    }

    public void loadPilotAlbums(Subscriber<? super List<Album>> subscriber) {
        // Clearing before the fetch means a reload starts from an empty list instead of adding to
        // the previous one.
        this.presenter.userAlbums.clear();
        try {
            subscriber.onNext(AlbumRepository.listAllAlbums(String.valueOf(4), this.presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        subscriber.onCompleted();
    }
}
