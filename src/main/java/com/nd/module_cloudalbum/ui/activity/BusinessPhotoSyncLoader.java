/*
 * Checks, as an Rx OnSubscribe, whether the album is stored locally and emits that Boolean as the
 * sync result, then completes. An exception during the check goes to onError instead of onNext.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumLocalRepository;

import rx.Observable;
import rx.Subscriber;

class BusinessPhotoSyncLoader implements Observable.OnSubscribe {

    final CloudalbumBusinessPhotoListActivity activity;
    final Context context;
    final AlbumOwner owner;
    final String albumId;
    final String pilotAlbumId;

    BusinessPhotoSyncLoader(CloudalbumBusinessPhotoListActivity activity, Context context, AlbumOwner owner, String albumId, String pilotAlbumId) {
        this.activity = activity;
        this.context = context;
        this.owner = owner;
        this.albumId = albumId;
        this.pilotAlbumId = pilotAlbumId;
    }

    @Override
    public void call(Object o) {
        this.syncAlbum((Subscriber<? super Boolean>) o);
    }

    public void syncAlbum(Subscriber<? super Boolean> subscriber) {
        try {
            // The arguments match the local check in BusinessPhotoListLoader: the activity's
            // albumId and catalog id as a decimal string, plus this loader's own albumId and
            // pilotAlbumId.
            boolean success = AlbumLocalRepository.hasLocalAlbum(this.context, this.activity.albumId, String.valueOf(this.activity.catalogId), this.owner, this.albumId, this.pilotAlbumId);
            subscriber.onNext(success);
        } catch (Exception e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }

}
