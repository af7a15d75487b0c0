/*
 * Appends each emitted album list to the presenter's userAlbums and, once the stream completes,
 * calls the presenter's loadOwnerAlbums. That makes it one step in a chain of album loads. On
 * failure it closes the loading indicator and shows the list-failure toast, and the chain stops.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

class AlbumAppendSubscriber extends Subscriber {
    final MainAlbumListPresenter presenter;

    AlbumAppendSubscriber(MainAlbumListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object albums) {
        addAlbums((List) albums);
    }

    @Override
    public void onCompleted() {
        this.presenter.loadOwnerAlbums();
    }

    @Override
    public void onError(Throwable throwable) {
        this.presenter.view.dismissLoading();
        this.presenter.view.toast(ErrorMessages.getMessage(throwable, R.string.cloudalbum_get_album_list_failure));
    }

    public void addAlbums(List<Album> albums) {
        // Null or empty batches are skipped. Non-empty ones are appended, so earlier batches are
        // kept.
        if (albums != null && albums.size() > 0) {
            this.presenter.userAlbums.addAll(albums);
        }
    }
}
