/*
 * Confirm dialog that resets a downloaded business album. The positive button clears
 * needDownloadConfirm, deletes the local album, and sets the album's version to an empty string.
 * It then puts the download icon back on the toolbar item and reloads the album data.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;

class BusinessPhotoListSyncCallback extends MaterialDialog.ButtonCallback {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoListSyncCallback(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        this.activity.needDownloadConfirm = false;
        this.activity.deleteLocalAlbum();
        this.activity.album.setVer("");
        // The menu item is looked up from the toolbar on first use and then kept. If the menu has
        // no such item, the icon step is skipped.
        if (this.activity.downloadMenuItem == null) {
            this.activity.downloadMenuItem = this.activity.toolbar.getMenu().findItem(R.id.menu_business_down);
        }
        if (this.activity.downloadMenuItem != null) {
            this.activity.downloadMenuItem.setIcon(R.drawable.cloudalbum_icon_sync_download);
        }
        this.activity.loadAlbumData();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }

}
