/*
 * Declares the callbacks of the main album list plus unsubscribeAll on the outer contract. The
 * callbacks cover loading and dismissal, album lists as ArrayLists, pilot albums, and results of
 * adding, renaming and deleting albums. They also cover errors and toasts given as text or as a
 * string resource id.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.util.ArrayList;

public interface MainAlbumListContract {

    interface AlbumActionListener {
        AlbumOwner getOwner();
        AlbumOwner getAlbumOwner();
        void showLoading();
        void hideLoading();
        void dismissLoading();
        void onAlbumDeleted();
        void setPilotAlbums(ArrayList<PilotAlbumExt> pilotAlbums);
        void showAddError(String message);
        void showAddedAlbum(Album album);
        void showAlbums(ArrayList<Album> albums);
        void showCategoryAlbums(ArrayList<Album> albums);
        void showError(String message);
        void showMessage(int resId);
        void showRenameError(String message);
        void showRenamedAlbum(Album album);
        void toast(String message);
        /**
         * toast is overloaded: one form takes text and the other a string resource id, so an int
         * argument selects the resource form.
         */
        void toast(int resId);
    }

    void unsubscribeAll();

}
