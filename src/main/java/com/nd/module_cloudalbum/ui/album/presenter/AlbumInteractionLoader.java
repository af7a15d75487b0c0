/*
 * Fetches interaction data for a single album as the view's owner and emits at most one
 * AlbumInteraction before completing. The repository takes a list of ids, so the one album id is
 * wrapped in a one-element list, and only the first entry of the reply is used. A
 * ResourceException is passed to onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 专辑互动信息加载者。
 */
class AlbumInteractionLoader implements Observable.OnSubscribe<AlbumInteraction> {

    final AlbumPresenterImpl presenter;
    final String albumId;

    AlbumInteractionLoader(AlbumPresenterImpl presenter, String albumId) {
        this.presenter = presenter;
        this.albumId = albumId;
    }

    @Override
    public void call(Subscriber<? super AlbumInteraction> subscriber) {
        loadAlbumInteraction(subscriber);
    }

    public void loadAlbumInteraction(Subscriber<? super AlbumInteraction> subscriber) {
        List<AlbumInteraction> albumInteractions = null;
        try {
            // Example: the albumId "a1" becomes the list ["a1"], and the reply for it is expected
            // at index 0.
            ArrayList<String> albumIds = new ArrayList<>();
            albumIds.add(this.albumId);
            albumInteractions = AlbumRepository.getAlbumInteractionsPage(albumIds, this.presenter.view.getOwner());
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        // A null or empty reply emits nothing, so the subscriber then only sees onCompleted.
        if (albumInteractions != null && albumInteractions.size() > 0) {
            subscriber.onNext(albumInteractions.get(0));
        }

        subscriber.onCompleted();
    }
}
