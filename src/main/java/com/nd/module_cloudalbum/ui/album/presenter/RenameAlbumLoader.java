/*
 * Updates an album's name and cover through AlbumRepository as the view's owner, then emits the
 * returned Album to the subscriber. ResourceException is logged and passed to onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 重命名相册加载者。
 */
class RenameAlbumLoader implements Observable.OnSubscribe<Album> {

    final AlbumPresenterImpl presenter;
    final Album album;
    final String newName;
    final Image cover;

    RenameAlbumLoader(AlbumPresenterImpl presenter, Album album, String newName, Image cover) {
        this.presenter = presenter;
        this.album = album;
        this.newName = newName;
        // Set from the newImage argument of AlbumPresenterImpl.renameAlbum.
        this.cover = cover;
    }

    @Override
    public void call(Subscriber<? super Album> subscriber) {
        renameAlbum(subscriber);
    }

    public void renameAlbum(Subscriber<? super Album> subscriber) {
        Album result = null;
        try {
            // The repository gets the original album plus the new name and cover, and its returned
            // Album is what the subscriber receives.
            result = AlbumRepository.updateAlbum(this.album, this.newName, this.cover,
                    this.presenter.view.getOwner());
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}
