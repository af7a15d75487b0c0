/*
 * Loads the album for the business photo list as an Rx OnSubscribe, storing the results in the
 * activity's album, albumInteraction and photoCount fields rather than emitting them. Local data
 * is used first and the network second; with neither, the activity is finished on the UI thread.
 * The subscriber receives only whether local data existed.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.AlbumLocalRepository;
import com.nd.module_cloudalbum.sdk.sync.data.local.ImageSyncRepository;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

import rx.Observable;
import rx.Subscriber;

class BusinessPhotoListLoader implements Observable.OnSubscribe {

    final CloudalbumBusinessPhotoListActivity activity;
    final Context context;
    final AlbumOwner owner;
    final String albumId;
    final String pilotAlbumId;

    BusinessPhotoListLoader(CloudalbumBusinessPhotoListActivity activity, Context context, AlbumOwner owner, String albumId, String pilotAlbumId) {
        this.activity = activity;
        this.context = context;
        this.owner = owner;
        this.albumId = albumId;
        this.pilotAlbumId = pilotAlbumId;
    }

    @Override
    public void call(Object o) {
        // Rx passes the subscriber as the raw Object, and it is cast here for loadAlbum.
        this.loadAlbum((Subscriber<? super Boolean>) o);
    }

    public void loadAlbum(Subscriber<? super Boolean> subscriber) {
        try {
            boolean hasLocalData;

            // Both the activity's albumId and this loader's own albumId and pilotAlbumId are
            // passed, with the catalog id given as a decimal string.
            hasLocalData = AlbumLocalRepository.hasLocalAlbum(
                    this.context,
                    this.activity.albumId,
                    String.valueOf(this.activity.catalogId),
                    this.owner,
                    this.albumId,
                    this.pilotAlbumId);
            if (hasLocalData) {
                this.activity.album = AlbumLocalRepository.getAlbum(this.context, this.activity.albumId, String.valueOf(this.activity.catalogId), true, this.owner, this.albumId, this.pilotAlbumId);
                // The interaction here is a new object filled only with the local photo total and
                // the album id; the photo total is also written into the album.
                this.activity.albumInteraction = new AlbumInteraction();
                this.activity.photoCount = ImageSyncRepository.getPhotoCount(
                        this.context,
                        this.activity.albumId,
                        this.owner,
                        this.albumId,
                        this.pilotAlbumId);
                this.activity.album.setPhotosNum(this.activity.photoCount);
                this.activity.albumInteraction.setPhoto(this.activity.photoCount);
                this.activity.albumInteraction.setAlbumId(this.activity.albumId);
            } else if (NetworkUtils.isNetworkAvailable(this.context)) {
                this.activity.album = AlbumRepository.getFirstAlbumFiltered(this.activity.albumId, String.valueOf(5), String.valueOf(this.activity.catalogId), this.owner);
                if (this.activity.album == null) {
                    // A null album finishes the screen, with finish posted to the UI thread;
                    // onNext(false) still follows below.
                    this.activity.runOnUiThread(new FinishOnMissingAlbumRunnable(this));
                } else {
                    this.activity.albumInteraction = AlbumRepository.patchAlbumInteraction(this.activity.albumId, this.owner);
                    // A null interaction leaves photoCount at its previous value, and that value
                    // is still written into the album.
                    if (this.activity.albumInteraction != null) {
                        this.activity.photoCount = this.activity.albumInteraction.getPhoto();
                    }
                    this.activity.album.setPhotosNum(this.activity.photoCount);
                }
            } else {
                this.activity.runOnUiThread(new FinishOnNoNetworkRunnable(this));
            }
            // Every outcome that does not throw emits hasLocalData, so both the network path and
            // the finish paths emit false.
            subscriber.onNext(hasLocalData);
        } catch (Exception e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }

}
