/*
 * Works out, on subscribe, whether a newer version of an album exists. It reads the highest
 * version stored locally for the album and writes it into the album's ver. If that value is
 * non-empty, it asks CloudalbumApi whether it is the maximum version and sets hasUpgrade to the
 * opposite. The same album object is emitted, or the error goes to onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumSyncHelper;

import rx.Observable;
import rx.Subscriber;

class AlbumVersionFetcher implements Observable.OnSubscribe {
    final PhotoListPresenter presenter;
    final Album album;
    final long version;

    AlbumVersionFetcher(PhotoListPresenter presenter, Album album, long version) {

        this.presenter = presenter;

        this.album = album;

        this.version = version;
    }

    @Override
    public void call(Object o) {
        Subscriber<? super Album> subscriber = (Subscriber<? super Album>) o;
        fetchAlbumVersion(subscriber);
    }

    public void fetchAlbumVersion(Subscriber<? super Album> subscriber) {
        try {
            final Context context = presenter.view.getContext();
            String albumId = album.getAlbumId();
            String howLong = String.valueOf(version);
            AlbumOwner owner = presenter.view.getOwner();
            String userId = UserContext.getCurrentUserId();
            String cachedUserId = UserContext.getCachedUserId();
            String maxVersion = AlbumSyncHelper.getAlbumVersion(context, albumId, howLong, owner, userId, cachedUserId);
            // Set even when empty or null, so the album's ver always reflects the local lookup.
            album.setVer(maxVersion);
            // With no local version, CloudalbumApi is not asked and hasUpgrade keeps its previous
            // value.
            if (!TextUtils.isEmpty(maxVersion)) {

                // Long.parseLong throws on non-numeric text, and the catch turns that into
                // onError; e.g. "12" is checked as 12 against the versions CloudalbumApi returns.
                boolean isMax = CloudalbumApi.getAlbumVersions(howLong, albumId, owner).hasReachMaxVersion(Long.parseLong(maxVersion));
                album.setHasUpgrade(!isMax);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        subscriber.onNext(album);
        subscriber.onCompleted();
    }
}
