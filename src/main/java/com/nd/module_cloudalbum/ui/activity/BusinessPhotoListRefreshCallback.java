/*
 * Confirm dialog shown before syncing the business photo list. The positive button closes the
 * dialog and clears needSyncConfirm before calling startSync, so the flag is already false when
 * the sync begins. The negative button keeps the default behaviour.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.afollestad.materialdialogs.MaterialDialog;

class BusinessPhotoListRefreshCallback extends MaterialDialog.ButtonCallback {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoListRefreshCallback(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        this.activity.needSyncConfirm = false;
        this.activity.startSync();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }

}
