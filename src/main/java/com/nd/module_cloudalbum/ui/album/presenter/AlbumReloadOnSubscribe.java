/*
 * Runs on the io scheduler from BusinessAlbumListPresenter.reloadAlbums and emits the same list it
 * was given, changed in place. The catalog id is the value reloadAlbums receives as albumOwnerId.
 * For each album that has a locally synced version, it asks the server for that album's versions.
 * It then sets hasUpgrade to the negation of hasReachMaxVersion for the local version. Any
 * exception ends in onError instead of a list.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumSyncHelper;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Marks the synced albums of a catalog whose server version is newer than the synced one, so the
 * list can offer the update. Offline the albums are emitted as they are.
 */
class AlbumReloadOnSubscribe implements Observable.OnSubscribe<List<Album>> {

    final BusinessAlbumListPresenter presenter;
    final List<Album> list;
    final String catalogId;

    AlbumReloadOnSubscribe(BusinessAlbumListPresenter presenter, List<Album> list, String catalogId) {
        this.presenter = presenter;
        this.list = list;
        this.catalogId = catalogId;
    }

    @Override
    public void call(Subscriber<? super List<Album>> subscriber) {
        try {
            Context context = presenter.view.getContext();
            AlbumOwner owner = presenter.view.getAlbumOwner();
            // A null list skips the loop and is emitted as null; without a network no album's flag
            // is touched.
            if (list != null && NetworkUtils.isNetworkAvailable(context)) {
                for (Album album : list) {
                    String localVersion = AlbumSyncHelper.getAlbumVersion(context, album.getAlbumId(), catalogId, owner,
                            UserContext.getCurrentUserId(), UserContext.getCachedUserId());
                    // Albums with no stored version keep their current flag and cost no server
                    // call.
                    if (TextUtils.isEmpty(localVersion)) {
                        continue;
                    }
                    AlbumVersions versions = CloudalbumApi.getAlbumVersions(catalogId, album.getAlbumId(), owner);
                    // A null versions result sets the flag to false. Long.parseLong throws
                    // NumberFormatException on a non-numeric stored version, and the catch below
                    // turns that into onError.
                    album.setHasUpgrade(versions != null && !versions.hasReachMaxVersion(Long.parseLong(localVersion)));
                }
            }
            subscriber.onNext(list);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
