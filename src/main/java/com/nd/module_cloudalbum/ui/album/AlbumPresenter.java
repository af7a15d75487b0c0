/*
 * Declares the album operations and the AlbumView that receives their outcomes. The operations
 * delete and rename an album, load its photos and interaction data, delete or download photos,
 * load task status and sync. The view supplies the owner through getOwner and receives results
 * through per-outcome callbacks. Messages reach it as string resource ids or as text, and refresh
 * state arrives separately through setRefreshing.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

public interface AlbumPresenter {

    interface AlbumView {
        AlbumOwner getOwner();
        void showProgress(int resId);
        void dismissProgress();
        void showToast(int resId);
        void showMessage(String message);
        void setRefreshing(boolean refreshing);
        void onAlbumDeleted();
        void onAlbumRenamed(Album album);
        void onAlbumRenameFailed(String message);
        void onPhotoDownloaded(PhotoExt photo);
        void onPhotosDeleted(boolean deleted);
        void onPhotosDownloaded(boolean downloaded);
        void showAlbumInteraction(AlbumInteraction interaction);
        void showLoadFailed(String message);
        void showPhotos(List<PhotoExt> photos);
        void showTaskStatus(ResultGetTaskStatus status);
    }

    void deleteAlbum(String albumId);

    void loadAlbumInteraction(String albumId);

    /**
     * photosType and orderType are OrderTypePhotos enums, while skipType is a plain string.
     */
    void loadPhotos(String albumId, String skipType, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType);

    /**
     * Takes both a new name and a new Image in one call.
     */
    void renameAlbum(Album album, String newName, Image newImage);

    void deletePhotos(List<PhotoExt> photos);

    void downloadPhotos(List<PhotoExt> photos);

    void downloadPhoto(PhotoExt photo);

    void loadTaskStatus();

    void syncAlbum(String albumId);

    void release();

}
