/*
 * Loads the first album for an album id and owner when an RxJava Observable is subscribed, handing
 * it to the subscriber as one item followed by completion.
 */
package com.nd.module_cloudalbum.sdk;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * Album的Loader
 */
final class AlbumLoader implements Observable.OnSubscribe {
    final String albumId;
    final AlbumOwner owner;

    AlbumLoader(String contentId, AlbumOwner albumOwner) {
        albumId = contentId;
        owner = albumOwner;
    }

    @Override
    public void call(Object o) {
        // RxJava passes the subscriber here as a raw Object on every subscription, so each
        // subscribe runs a fresh repository lookup.
        emit((rx.Subscriber) o);
    }

    /**
     * 请求获取Album
     */
    public void emit(final Subscriber<? super Album> subscriber) {
        // ResourceException and unchecked exceptions become onError. onCompleted is sent only
        // after a successful onNext.
        try {
            final Album album = AlbumRepository.getFirstAlbum(albumId, owner);
            subscriber.onNext(album);
            subscriber.onCompleted();
        } catch (ResourceException e) {
            subscriber.onError(e);
        } catch (RuntimeException e) {
            subscriber.onError(e);
        }
    }
}
