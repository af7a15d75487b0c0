/*
 * Pairs a view that supplies its Context and album owner, and receives an album list or error
 * text, with a destroy call.
 */
package com.nd.module_cloudalbum.ui.album;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.util.List;

public interface AlbumListContract {

    interface AlbumListView {
        Context getContext();
        AlbumOwner getAlbumOwner();
        void showAlbums(List<Album> albums);
        void showError(String message);
    }

    void destroy();

}
