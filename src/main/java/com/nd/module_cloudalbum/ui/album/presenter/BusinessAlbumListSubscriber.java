/*
 * Receives the first album list on the main thread and picks the next step. A non-empty list goes
 * on to the photo-count stage, with the same context, owner, user and token used to load it. A
 * null or empty list is shown at once. A load failure only shows an error message and does not
 * call showAlbums.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.List;

import rx.Subscriber;

class BusinessAlbumListSubscriber extends Subscriber<List<Album>> {
    final BusinessAlbumListPresenter presenter;
    final Context context;
    final String ownerId;
    final AlbumOwner owner;
    final String userId;
    final String token;

    BusinessAlbumListSubscriber(BusinessAlbumListPresenter presenter, Context context, String ownerId, AlbumOwner owner, String userId, String token) {
        this.presenter = presenter;
        this.context = context;
        this.ownerId = ownerId;
        this.owner = owner;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void onNext(List<Album> o) {
        onAlbumsLoaded(o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_get_album_list_failure);
        presenter.view.showError(errorMsg);
    }


    public void onAlbumsLoaded(List<Album> albumPojos) {
        // Example: an offline load that swallowed an error emits null, which goes straight to
        // showAlbums.
        if (albumPojos != null && albumPojos.size() > 0) {
            presenter.syncAlbums(context, ownerId, albumPojos, owner, userId, token);
        } else {
            presenter.view.showAlbums(albumPojos);
        }
    }
}
