/*
 * Receives the result of an album creation and reports it on the presenter's view. A created album
 * produces a success message, hides the loading indicator and shows the album. A failure hides the
 * indicator and shows an add error instead.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

class AddAlbumSubscriber extends Subscriber<Album> {
    /**
     * 当前悬挂的 Presenter 实例引用
     */
    final MainAlbumListPresenter presenter;

    /**
     * 构造方法
     *
     * @param presenter 当前悬挂的 Presenter 实例引用
     */
    AddAlbumSubscriber(MainAlbumListPresenter presenter) {
        super();
        this.presenter = presenter;

    }

    @Override
    public void onNext(Album album) {
        this.onAdded(album);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.hideLoading();

        // The add-failure string resource is handed to ErrorMessages together with the exception
        // to build the text shown to the user.
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_add_album_failure);

        presenter.view.showAddError(message);
    }

    public void onAdded(Album album) {
        presenter.view.showMessage(R.string.cloudalbum_add_album_success);
        presenter.view.hideLoading();

        presenter.view.showAddedAlbum(album);
    }
}
