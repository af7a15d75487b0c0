/*
 * Receives the album loaded for the scan photo activity through an RxJava stream and stores it on
 * that activity. An error shows the invalid-photo toast and closes the activity. A successful
 * emission is cast to Album and copied into the activity's album and albumId fields.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import rx.Subscriber;

/**
 * Subscriber used to handle album loading of scan photo activity.
 */
class AlbumLoadSubscriber extends Subscriber {
    final CloudalbumScanPhotoActivity activity;

    AlbumLoadSubscriber(CloudalbumScanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        // no-op
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.show(activity, R.string.cloudalbum_err_invalid_photo_id);
        activity.finish();
    }

    @Override
    public void onNext(Object object) {
        Album album = (Album) object;
        applyAlbum(album);
    }

    public void applyAlbum(Album album) {
        // A null album, or one with an empty id, is ignored, and the activity's current album and
        // albumId stay unchanged.
        if (album != null && !TextUtils.isEmpty(album.getAlbumId())) {
            if (activity.album == null) {
                activity.album = new Album();
            }
            activity.album = album;
            activity.albumId = album.getAlbumId();
        }
    }
}
