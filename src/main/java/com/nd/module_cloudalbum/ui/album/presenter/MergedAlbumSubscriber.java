/*
 * Final step of the album-list load. Each emitted batch is appended to groupAlbums. On completion
 * the presenter's albums list receives ownerAlbums followed by groupAlbums, and the whole list
 * goes to the view.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

class MergedAlbumSubscriber extends Subscriber {
    final MainAlbumListPresenter presenter;

    MergedAlbumSubscriber(MainAlbumListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object albums) {
        addAlbums((List) albums);
    }

    @Override
    public void onCompleted() {
        this.presenter.view.dismissLoading();
        // albums is appended to, not cleared, here; OwnerAlbumsLoader.loadAlbums clears it. With 3
        // owner albums and 2 group albums, the view gets 5 items, with the owner albums at indexes
        // 0 to 2.
        this.presenter.albums.addAll(this.presenter.ownerAlbums);
        this.presenter.albums.addAll(this.presenter.groupAlbums);
        this.presenter.view.showAlbums(this.presenter.albums);
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.dismissLoading();
        this.presenter.view.toast(ErrorMessages.getMessage(throwable, R.string.cloudalbum_get_album_list_failure));
    }

    public void addAlbums(List<Album> albums) {
        if (albums != null && albums.size() > 0) {
            this.presenter.groupAlbums.addAll(albums);
        }
    }
}
