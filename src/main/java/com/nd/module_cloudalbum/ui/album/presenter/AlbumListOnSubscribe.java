/*
 * Builds the album list on a background thread for BusinessAlbumListPresenter.loadAlbums. With a
 * network, it fetches the remote albums; for each album the sync helper reports as synced, it
 * saves the album locally and uses the local copy instead. Without a network, it reads only local
 * albums. Local albums are tagged true, which later tells AlbumInteractionOnSubscribe to count
 * their photos locally. Only a ResourceException ends in onError; otherwise the list, which may be
 * null, is emitted and completed.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumLocalRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumSyncHelper;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class AlbumListOnSubscribe implements Observable.OnSubscribe<List<Album>> {
    final BusinessAlbumListPresenter presenter;
    final Context context;
    final String ownerId;
    final AlbumOwner owner;
    final String userId;
    final String token;

    AlbumListOnSubscribe(BusinessAlbumListPresenter presenter, Context context, String ownerId, AlbumOwner owner, String userId, String token) {
        this.presenter = presenter;
        this.context = context;
        this.ownerId = ownerId;
        this.owner = owner;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void call(Subscriber<? super List<Album>> subscriber) {
        fetchAlbumList(subscriber);
    }

    public void fetchAlbumList(Subscriber<? super List<Album>> subscriber) {
        List<Album> albums = null;
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                List<Album> remoteAlbums = AlbumRepository.listAllAlbumsFiltered(String.valueOf(5), ownerId, owner);
                // The key is the album's index in remoteAlbums. Skipped entries leave gaps, but
                // valueAt walks the keys in ascending order, so the remote order is kept. Example:
                // remote [A, null, C] gives keys 0 and 2 and the list [A, C].
                SparseArray<Album> sparseArray = new SparseArray<>();
                if (null != remoteAlbums && !remoteAlbums
                        .isEmpty()) {
                    for (int i = 0; i < remoteAlbums.size(); i++) {
                        Album album = remoteAlbums.get(i);
                        if (null != album && !TextUtils.isEmpty(album.getAlbumId())) {
                            String albumId = album.getAlbumId();
                            // albums with pending local changes are stored and then read back from the local copy
                            if (AlbumSyncHelper.isAlbumSynced(context, albumId, ownerId, owner, userId, token)) {
                                AlbumLocalRepository.saveAlbum(context, album, ownerId, owner, userId, token);
                                Album albumLocal = AlbumLocalRepository.getAlbum(context, albumId, ownerId, true, owner, userId, token);
                                // If the read-back returns null or an album without an id, this
                                // album is left out of the result instead of falling back to the
                                // remote one.
                                if (albumLocal != null && !TextUtils.isEmpty(albumLocal.getAlbumId())) {
                                    albumLocal.tag = true;
                                    sparseArray.put(i, albumLocal);
                                }

                            } else {
                                sparseArray.put(i, album);
                            }
                        }
                    }
                }
                // A new list is built even when the remote call returns null or empty, so the
                // online path emits an empty list and never null.
                albums = new ArrayList<>();
                for (int i = 0; i < sparseArray.size(); i++) {
                    albums.add(sparseArray.valueAt(i));
                }
            } else {
                albums = null;
                // Any failure in getAlbumIds or getAlbums is swallowed here and leaves albums
                // null, so an offline error reaches the subscriber as a null result, not through
                // onError.
                try {
                    List<String> ids = AlbumSyncHelper.getAlbumIds(context, ownerId, owner, userId, token);
                    albums = AlbumLocalRepository.getAlbums(context, ids, ownerId, owner, userId, token);
                    if (albums != null && !albums
                            .isEmpty()) {
                        for (Album album : albums) {
                            if (null != album) {
                                album.tag = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        subscriber.onNext(albums);
        subscriber.onCompleted();
    }
}
