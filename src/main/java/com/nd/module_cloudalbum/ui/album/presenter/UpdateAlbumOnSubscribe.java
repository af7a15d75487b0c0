/*
 * Sends an album update with a new title and image for the view's owner through
 * AlbumRepository.updateAlbum, then emits the returned album. Before the request it saves the
 * album's current title in presenter.oldTitle, which RenameSubscriber writes back if the update
 * fails. MainAlbumListPresenter.renameAlbum runs it on the IO scheduler.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 相册更新定义类
 *
 */
class UpdateAlbumOnSubscribe implements Observable.OnSubscribe<Album> {
    /**
     * 当前悬挂的 Presenter 实例
     */
    final MainAlbumListPresenter presenter;

    final Album album;
    final Image image;
    final String title;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 Presenter 实例
     */
    UpdateAlbumOnSubscribe(MainAlbumListPresenter presenter, Album album, String title, Image image) {
        this.presenter = presenter;
        this.album = album;
        this.title = title;
        this.image = image;
    }

    @Override
    public void call(Subscriber subscriber) {
        this.updateAlbum(subscriber);
    }

    @SuppressWarnings("unchecked")
    public void updateAlbum(Subscriber<? super Album> s) {
        try {
            // A null album skips the save, leaving whatever oldTitle an earlier rename stored.
            if(album != null){
                presenter.oldTitle = album.getTitle();
            }
            // The title is saved before this call, so the value is in place even when the request
            // throws.
            Album result = AlbumRepository.updateAlbum(this.album, this.title, this.image, presenter.view.getOwner());
            s.onNext(result);
        } catch (ResourceException tr) {
            tr.printStackTrace();
            s.onError(tr);
        }
        s.onCompleted();
    }
}
