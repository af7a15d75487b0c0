/*
 * Declares uploading picture paths into an album, plus cancellation. The view shows upload
 * progress by count and hears when an album was created or photos were uploaded, with the picture
 * paths.
 */
package com.nd.module_cloudalbum.ui.album;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.util.ArrayList;

public interface PhotoUploadContract {

    interface PhotoUploadView {
        AlbumOwner getAlbumOwner();
        void showUploadProgress(int count);
        void dismissUploadProgress();
        void onAlbumCreated(Album album, ArrayList<String> pics);
        void onPhotosUploaded(int count, ArrayList<String> pics);
    }

    void uploadPhotos(Context context, String albumId, ArrayList<String> pics);

    void unsubscribe();

}
