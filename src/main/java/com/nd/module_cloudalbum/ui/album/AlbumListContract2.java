package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

public interface AlbumListContract2 {

    interface AlbumListCallback {
    }

    void refresh(List<Album> list);

    void loadMore(List<Album> list);

}
