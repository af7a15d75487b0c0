/*
 * Declares the view for praises and comments: loading and progress indicators, the praised state,
 * praisers as strings, comment lists, added or deleted comments, and messages or toasts. The
 * presenter side only unsubscribes.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

import java.util.ArrayList;

public interface PraiseListContract {

    interface PraiseListView {
        AlbumOwner getOwner();
        AlbumOwner getAlbumOwner();
        void showLoading();
        void dismissLoading();
        void dismissProgress();
        void showMessage(String message);
        void setPraised(boolean praised);
        void showPraisers(ArrayList<String> praisers);
        void showComments(ArrayList<Comment> comments);
        void onCommentAdded(Comment comment);
        void onCommentDeleted();
        void toast(String message);
    }

    void unsubscribe();

}
