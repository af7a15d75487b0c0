/*
 * Pairs paging operations on a caller-owned album list with the callback that gets results;
 * AlbumListPresenter implements it and clears the list on refresh.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.util.List;

public interface MemberAlbumListContract {

    interface AlbumListCallback {
        AlbumOwner getOwner();

        void hideLoading();

        void showError(String message);

        void showAlbums(List<Album> albums, boolean notify);
    }

    void refresh(List<Album> list);

    void loadMore(List<Album> list);

}
