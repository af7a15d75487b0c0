/*
 * Declares the photo list presenter: it loads an album by id, checks album versions, loads photo
 * pages filtered by keyword, sort key, grouping and order, reads capacity, and downloads photos in
 * normal or original form. The nested view gets photos, album detail and updates, capacity,
 * upgrade offers and messages.
 */
package com.nd.module_cloudalbum.ui.album;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

public interface PhotoListPresenterContract {

    interface PhotoListView {
        Context getContext();
        AlbumOwner getOwner();
        void showAlbumDetail(Album album);
        void showCapacity(Capacity capacity);
        void showLoading(boolean loading);
        /**
         * Shows a message by string resource id; showMessage below takes ready text.
         */
        void showMessageResId(int resId);
        void showMessage(String message);
        void showPhotos(List<PhotoExt> photos);
        void showUpgrade(Album album);
        void updateAlbum(Album album);
    }

    void downloadPhoto(PhotoExt photoExt);

    void downloadPhotoOrigin(PhotoExt photoExt);

    void loadPhotoListById(String albumId);

    void loadAlbumVersion(long version, Album oldAlbum);

    void refreshPhotoList(Album oldAlbum, long version, String keyword, String sortKey, OrderTypePhotos.PhotosType groupBy, OrderTypePhotos.OrderType orderType, boolean refresh);

    void detach();

    void loadCapacity(String ownerId);

    /**
     * Has the same parameter list as refreshPhotoList, so a caller can pass the same filter,
     * grouping and order to both.
     */
    void loadPhotoPage(Album oldAlbum, long version, String keyword, String sortKey, OrderTypePhotos.PhotosType groupBy, OrderTypePhotos.OrderType orderType, boolean refresh);

}
