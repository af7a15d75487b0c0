/*
 * Reports a rename result on the main album list view. On success it shows a success message,
 * hides the loading indicator and shows the returned album. On failure it shows a rename error and
 * writes the title that UpdateAlbumOnSubscribe saved in presenter.oldTitle back onto the album
 * given to the constructor.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 相册重命名结果通知订阅类
 *
 */
class RenameSubscriber extends Subscriber<Album> {
    /**
     * 当前悬挂的 Presenter 实例引用
     */
    final MainAlbumListPresenter presenter;
    /**
     * The album passed to renameAlbum, kept so onError can restore its title; onNext works with
     * the emitted album instead.
     */
    final Album               album;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 Presenter 实例引用
     */
    RenameSubscriber(MainAlbumListPresenter presenter, Album album) {
        super();
        this.presenter = presenter;
        this.album = album;
    }

    @Override
    public void onNext(Album album) {
        this.onRenamed(album);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();

        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_rename_album_failure);

        presenter.view.showRenameError(message);
        album.setTitle(presenter.oldTitle);
    }

    public void onRenamed(Album album) {
        presenter.view.showMessage(R.string.cloudalbum_rename_album_success);
        presenter.view.hideLoading();

        presenter.view.showRenamedAlbum(album);
    }
}
