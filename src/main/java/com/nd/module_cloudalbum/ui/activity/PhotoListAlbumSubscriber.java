/*
 * Receives the album for the photo list activity from an RxJava stream. A valid album is stored on
 * the activity and triggers loading of its photos. An error, a null album or an album with an
 * empty id shows the load-failure toast and closes the activity.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import rx.Subscriber;

/**
 * Used to retrieve album data by RxJava observable of photo list activity.
 */
class PhotoListAlbumSubscriber extends Subscriber {
    final CloudalbumlPhotoListActivity activity;
    /**
     * The toast context is held separately from the activity; the caller supplies both.
     */
    final Context context;

    PhotoListAlbumSubscriber(CloudalbumlPhotoListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCompleted() {
        // no-op
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.show(context, R.string.cloudalbum_err_load_album_failure);
        activity.finish();
    }

    @Override
    public void onNext(Object object) {
        Album album = (Album) object;
        applyAlbum(album);
    }

    public void applyAlbum(Album album) {
        if (album != null && !TextUtils.isEmpty(album.getAlbumId())) {
            // Both fields are assigned before loadAlbumPhotos runs, so they are already in place
            // when photo loading starts.
            activity.album = album;
            activity.albumId = album.getAlbumId();
            activity.loadAlbumPhotos();
        } else {
            // 没加载到相册，关了页面
            ToastUtil.show(context, R.string.cloudalbum_err_load_album_failure);
            activity.finish();
        }
    }
}
