/*
 * Collects the album lists emitted by AlbumListFetcher into the presenter's albums field. Once the
 * stream completes, it refreshes the view and shows the whole collected list. On error it
 * refreshes the view and shows a message instead of the list.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

class ManageAlbumListSubscriber extends Subscriber {

    final AlbumManagePresenter presenter;

    ManageAlbumListSubscriber(AlbumManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object item) {
        // Raw subscriber; each item is cast to a List of Album, one list per listAllAlbums call.
        List<Album> albums = (List<Album>) item;
        showAlbumList(albums);
    }

    @Override
    public void onCompleted() {
        presenter.view.refreshView();
        presenter.view.showAlbumList(presenter.albums);
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.view.refreshView();
        String msg = ErrorMessages.getErrorMessage(throwable, R.string.cloudalbum_get_album_list_failure);
        presenter.view.showMessage(msg);
    }

    public void showAlbumList(List<Album> list) {
        // Null and empty lists add nothing. Entries are appended in arrival order to whatever
        // albums already holds.
        if (list != null && list.size() > 0) {
            presenter.albums.addAll(list);
        }
    }

}
