/*
 * Fetches one album on subscribe and emits it once, for PhotoListPresenter.refreshPhotoList. On
 * refresh it asks AlbumRepository directly for the first album filtered by keyword. Otherwise it
 * tries the remote fetch when the network is up and saves any result locally, then reads the album
 * back from local storage and carries over the old album's upgrade flag. A failure outside the
 * inner remote attempt goes to onError instead of onNext.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumLocalRepository;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import rx.Observable;
import rx.Subscriber;

class AlbumFetcher implements Observable.OnSubscribe {
    final PhotoListPresenter presenter;
    final boolean refresh;
    final String keyword;
    final long version;
    final Album oldAlbum;

    AlbumFetcher(PhotoListPresenter presenter, boolean refresh, String keyword, long version, Album oldAlbum) {

        this.presenter = presenter;

        this.refresh = refresh;

        this.keyword = keyword;

        this.version = version;

        this.oldAlbum = oldAlbum;
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe receives an untyped argument; the cast restores the subscriber type
        // that fetchAlbum expects.
        Subscriber<? super Album> subscriber = (Subscriber<? super Album>) o;
        fetchAlbum(subscriber);
    }

    public void fetchAlbum(Subscriber<? super Album> subscriber) {
        Album album = null;
        try {
            final Context context = presenter.view.getContext();
            AlbumOwner owner = presenter.view.getOwner();
            String userId = UserContext.getCurrentUserId();
            String cachedUserId = UserContext.getCachedUserId();
            // The refresh path never touches the local store, so the repository result is emitted
            // as is, null included, and the upgrade flag is not copied.
            if (refresh) {
                // The second argument is the fixed text "5", and the version goes in as decimal
                // text, e.g. version 3 becomes "3".
                album = AlbumRepository.getFirstAlbumFiltered(keyword, String.valueOf(5), String.valueOf(version), owner);
            } else {
                boolean hasUpgrade = false;
                if (oldAlbum != null) {
                    hasUpgrade = oldAlbum.isHasUpgrade();
                }
                // Remote errors are only logged here, so an offline or failed fetch still falls
                // back to the local copy read below.
                try {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        album = AlbumRepository.getFirstAlbumFiltered(keyword, String.valueOf(5), String.valueOf(version), owner);
                        if (album != null) {
                            AlbumLocalRepository.saveAlbum(context, album, String.valueOf(version), owner, userId, cachedUserId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the remote fetch worked, so the emitted album is always the
                // local one, freshly updated when the save succeeded.
                album = AlbumLocalRepository.getAlbum(context, keyword, String.valueOf(version), true, owner, userId, cachedUserId);
                // If the local read returns null, this call throws, and the outer catch turns that
                // into onError.
                album.setHasUpgrade(hasUpgrade);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
            // Returning right after onError keeps onNext and onCompleted from also being sent.
            return;
        }
        subscriber.onNext(album);
        subscriber.onCompleted();
    }
}
