/*
 * Lists the albums of the view's current owner through AlbumRepository and emits the IDs of the
 * non-null albums as one list to the subscriber. A ResourceException is passed on as an error
 * instead. PhotoPresenter.loadAlbumIds runs it on the IO scheduler.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 相册 ID 列表读取定义类
 *
 *
 */
class AlbumIdsOnSubscribe implements Observable.OnSubscribe<ArrayList<String>> {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     */
    AlbumIdsOnSubscribe(PhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber subscriber) {
        this.loadAlbumIds(subscriber);
    }

    public void loadAlbumIds(Subscriber<? super ArrayList<String>> s) {
        // Raw list filled with album IDs, so an owner with no albums emits an empty list rather
        // than nothing.
        ArrayList albumIds = new ArrayList();

        try {
            List<Album> list = AlbumRepository.listAllAlbums("2", presenter.view
                            .getOwner());
            for (Album album : list){
                if (album != null) {
                    albumIds.add(album.getAlbumId());
                }
            }

            ((Subscriber) s).onNext(albumIds);
        }
        catch (ResourceException e) {
            e.printStackTrace();
            // Only ResourceException is caught, and neither path sends onCompleted, so the
            // subscriber sees one onNext or one onError.
            s.onError(e);
        }
    }
}
