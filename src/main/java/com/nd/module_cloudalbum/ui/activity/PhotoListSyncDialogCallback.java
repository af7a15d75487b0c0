/*
 * On confirm, starts a sync for the shown album. An album with only a pilot id goes through
 * syncPilotAlbum, and one with an album id goes to the presenter with that id. When both ids are
 * set the album id wins, and with neither nothing happens.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

class PhotoListSyncDialogCallback extends MaterialDialog.ButtonCallback {

    final CloudalbumlPhotoListActivity activity;

    PhotoListSyncDialogCallback(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if(TextUtils.isEmpty(this.activity.album.getAlbumId()) && !TextUtils.isEmpty(this.activity.album.getPilotAlbumId())){
            this.activity.syncPilotAlbum();
        }else if(!TextUtils.isEmpty(this.activity.album.getAlbumId())){
            this.activity.presenter.syncAlbum(this.activity.album.getAlbumId());
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }

}
