/*
 * Receives the reloaded album list and shows it. On failure it shows an error message and then
 * falls back to the list it was built with, so the view still gets the albums known before the
 * reload.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

class AlbumListErrorSubscriber extends Subscriber<List<Album>> {
    final BusinessAlbumListPresenter presenter;
    final List list;

    AlbumListErrorSubscriber(BusinessAlbumListPresenter presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public void onNext(List<Album> o) {
        onAlbumsRefreshed(o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_menu_get_album_information_failed);
        presenter.view.showError(errorMsg);
        // The prior list keeps the screen filled even though the reload failed.
        presenter.view.showAlbums(list);
    }

    /**
     * 刷新数据
     */
    public void onAlbumsRefreshed(List<Album> albums) {
        presenter.view.showAlbums(albums);
    }
}
