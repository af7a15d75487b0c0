/*
 * Passes an emitted list of album IDs straight to the PhotoPresenter's view through showAlbumIds.
 * Completion and errors are ignored, so a failed load leaves the view unchanged with no message.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import java.util.ArrayList;

import rx.Subscriber;

class AlbumIdsSubscriber extends Subscriber<ArrayList<String>> {
    /**
     * 当前悬挂的 PhotoPresenter 实例引用
     */
    final PhotoPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 PhotoPresenter 实例引用
     */
    AlbumIdsSubscriber(PhotoPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(ArrayList<String> result) {
        showAlbumIds(result);
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Errors are dropped here; AlbumIdsOnSubscribe has already printed the stack trace before
     * calling onError.
     */
    @Override
    public void onError(Throwable e) {
    }

    public void showAlbumIds(ArrayList<String> albumIds) {
        this.presenter.view.showAlbumIds(albumIds);
    }

}
