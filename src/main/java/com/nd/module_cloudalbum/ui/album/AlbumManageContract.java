/*
 * Declares the screen side of uploading photos: the presenter, through onDestroy from
 * BaseContract, is released with the screen, while AlbumView receives the session, albums,
 * progress, notices and chosen album or photo.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Session;

import java.util.List;

/**
 * 上传相片的界面: 选相册或建相册, 取会话后上传; 其界面为 AlbumView.
 */
public interface AlbumManageContract extends BaseContract {

    interface AlbumView extends BaseView {
        void showSession(Session session);

        void showAlbumList(List<Album> albums);

        void hideProgress();

        void showNotice(String message);

        void showWarning(String message);

        void showAlbumDetail(Album album);

        void showPhoto(Photo photo);

        /**
         * showMessageResId takes a string resource id, where showMessage takes the text itself.
         */
        void showMessageResId(int stringId);

        void showMessage(String message);

        void updateAlbum(Album album);

        void refreshView();
    }
}
