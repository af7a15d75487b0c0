/*
 * Adapts the album-list callback so that the pilot album presenter's result becomes a single
 * yes/no answer for PilotAlbumManager's badge check. Only showPilotAlbums does any work; the
 * loading and error callbacks are empty.
 */
package com.nd.module_cloudalbum.sdk.pilot;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.ui.album.AlbumListCallbacks;

import java.util.ArrayList;

class BadgeStatusListener implements AlbumListCallbacks.AlbumListCallback {

    final PilotAlbumManager.BadgeCallback listener;
    final PilotAlbumManager pilotAlbumManager;

    BadgeStatusListener(PilotAlbumManager pilotAlbumManager, PilotAlbumManager.BadgeCallback listener) {
        this.pilotAlbumManager = pilotAlbumManager;
        this.listener = listener;
    }

    public AlbumOwner getOwner() {
        // Always returns null; nothing here supplies an owner.
        return null;
    }

    @Override
    public void showPilotAlbums(ArrayList<PilotAlbumExt> result) {

        boolean hasNewNormalAlbum = false;
        // A null result list reports false.
        if (result != null) {
            for (PilotAlbumExt pilotAlbumExt : result) {
                // PilotAlbumManager marks an album as no longer shown by adding 2 to status 0 or
                // 1. The scan stops at the first entry below 2, so with statuses [3, 2, 1] the
                // flag becomes true at the third entry.
                if (pilotAlbumExt.getStatus() < 2) {
                    hasNewNormalAlbum = true;
                    break;
                }
            }
        }
        if (listener != null) {
            listener.onResult(hasNewNormalAlbum);
        }

    }

    @Override
    public void showError(String message) {

    }

    public void onErrorCode(int errorCode) {

    }

    /**
     * The loading state is not shown here.
     */
    @Override
    public void showLoading(int resId) {
    }

    @Override
    public void hideLoading() {

    }
}
