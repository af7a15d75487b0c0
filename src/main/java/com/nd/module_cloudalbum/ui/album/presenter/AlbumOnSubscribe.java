/*
 * Creates an album through AlbumRepository for the view's current owner, passing the constructor's
 * albumId and 0 as the first two arguments. It then emits the new album to the subscriber.
 * MainAlbumListPresenter.createAlbum runs it on the IO scheduler, with AddAlbumSubscriber
 * observing on the main thread.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 新建相册定义类
 */
class AlbumOnSubscribe implements Observable.OnSubscribe<Album> {
    /**
     * 当前悬挂的 Presenter 实例
     */
    final MainAlbumListPresenter presenter;
    /**
     * Passed unchanged as the first argument of AlbumRepository.createAlbum.
     */
    final String              albumId;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 Presenter 实例
     */
    AlbumOnSubscribe(MainAlbumListPresenter presenter, String albumId) {
        this.presenter = presenter;
        this.albumId = albumId;
    }

    @Override
    public void call(Subscriber subscriber) {
        this.loadAlbum(subscriber);
    }

    @SuppressWarnings("unchecked")
    public void loadAlbum(Subscriber<? super Album> s) {
        try {
            Album newAlbum = AlbumRepository.createAlbum(this.albumId, 0, presenter.view.getOwner());
            s.onNext(newAlbum);
        } catch (ResourceException tr) {
            tr.printStackTrace();
            s.onError(tr);
        }
        s.onCompleted();
    }
}
