/*
 * Pairs callbacks for listing pilot albums (loading with a string resource, errors as text,
 * results as an ArrayList) with unsubscribe.
 */
package com.nd.module_cloudalbum.ui.album;

import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;

import java.util.ArrayList;

public interface AlbumListCallbacks {

    interface AlbumListCallback {
        void showLoading(int resId);
        void hideLoading();
        void showError(String message);
        void showPilotAlbums(ArrayList<PilotAlbumExt> pilotAlbums);
    }

    void unsubscribe();
}
