/*
 * Fetches the ids of the view owner's albums on the thread the Observable is subscribed on, and
 * hands them to the subscriber as one list. AlbumPhotoPresenter.loadAlbumIds runs it on the io
 * scheduler and shows the list through AlbumPhotoAlbumIdsSubscriber.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AlbumIdsFetcher implements Observable.OnSubscribe<ArrayList<String>> {

    /**
     * Supplies the view whose getOwner decides whose albums are listed; it is read on the
     * background thread.
     */
    final AlbumPhotoPresenter presenter;

    AlbumIdsFetcher(AlbumPhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super ArrayList<String>> subscriber) {
        fetchAlbumIds(subscriber);
    }

    public void fetchAlbumIds(Subscriber<? super ArrayList<String>> subscriber) {
        ArrayList<String> albumIds = new ArrayList<>();
        try {
            // Null entries in the result are skipped, so the list can be shorter than result. An
            // empty result still emits an empty list.
            List<Album> result = AlbumRepository.listAllAlbums("2", presenter.view.getOwner());
            for (Album album : result) {
                if (album == null) {
                    continue;
                }
                albumIds.add(album.getAlbumId());
            }
            subscriber.onNext(albumIds);
        } catch (ResourceException e) {
            e.printStackTrace();
            // A ResourceException from the repository call reaches the subscriber as onError, and
            // no list is emitted.
            subscriber.onError(e);
        }
    }

}
