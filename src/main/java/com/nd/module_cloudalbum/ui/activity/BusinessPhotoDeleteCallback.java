/*
 * Button callback for a dialog that confirms a sync from the business photo list. On confirm, the
 * dialog closes, the given view is hidden, a sync starts, and EVENT_SYNC_CHANGED is posted so the
 * business list flags its sync state as changed. Cancel keeps the default behaviour.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;

class BusinessPhotoDeleteCallback extends MaterialDialog.ButtonCallback {

    final CloudalbumBusinessPhotoListActivity activity;
    final View v;

    BusinessPhotoDeleteCallback(CloudalbumBusinessPhotoListActivity activity, View v) {
        this.activity = activity;
        this.v = v;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        this.v.setVisibility(View.GONE);
        this.activity.startSync();
        EventBus.postEvent(CloudalbumBusinessListActivity.EVENT_SYNC_CHANGED);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }

}
