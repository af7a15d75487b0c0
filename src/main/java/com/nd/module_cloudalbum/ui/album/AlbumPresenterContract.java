/*
 * Pairs a view for an album photo screen with detach. The view supplies two owner values, getOwner
 * and getAlbumOwner, both of type AlbumOwner. It receives photos, a portrait photo, cover and
 * photo updates, task status, and messages as text or as a string resource id.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

import java.util.List;

public interface AlbumPresenterContract {

    interface AlbumPresenterView {
        AlbumOwner getOwner();
        AlbumOwner getAlbumOwner();
        void showMessageResId(int resId);
        void dismissLoading();
        void showError(String message);
        void showMessage(String message);
        void onCoverSet(Album album);
        void onPhotoDownloaded();
        void onPhotoUpdated(Photo photo);
        void showPhotos(List<PhotoExt> photos);
        void showPortrait(PhotoExt portrait);
        void showTaskStatus(ResultGetTaskStatus status);
    }

    void detach();

}
