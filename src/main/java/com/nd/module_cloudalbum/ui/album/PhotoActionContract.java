/*
 * Declares presenter operations that load photo interactions, download a photo and cancel pending
 * work. The nested view callback reports loading state, errors, resource-id messages, interactions
 * and a successful download.
 */
package com.nd.module_cloudalbum.ui.album;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;

import java.util.List;

public interface PhotoActionContract {

    interface PhotoActionView {
        AlbumOwner getOwner();
        Context getViewContext();
        void hideLoading();
        void finishLoading();
        void onDownloadSucceeded();
        void showError(String message);
        void showInteractions(List<PhotoInteraction> interactions);
        /**
         * Takes a string resource id, not ready text.
         */
        void showLoading(int resId);
        void showMessage(int resId);
    }

    void loadInteractions(List<String> photoIds, AlbumOwner owner);

    void downloadPhoto(Photo photo);

    void unsubscribe();

}
