/*
 * Decides what a long press on a photo does about syncing, based on the auto-sync setting and
 * whether the device is on a mobile network.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.view.View;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.sdk.sync.settings.SyncSettings;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.adapter.BusinessWorksAdapter_waterfall;

class BusinessPhotoLongClickListener implements BusinessWorksAdapter_waterfall.ItemLongClickListener {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoLongClickListener(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View v) {
        final CloudalbumBusinessPhotoListActivity actv = this.activity;
        boolean isEnable = SyncSettings.getInstance().isAutoSync();
        // With auto sync off, a mobile network gets the confirmation dialog. Otherwise the pressed
        // view is hidden, a sync starts at once, and the business list is told its sync state
        // changed.
        if (!isEnable) {
            boolean isNetwork = NetworkUtils.isMobileNetwork(actv);
            if (isNetwork) {
                this.activity.showMobileNetworkDialog(actv, v);
            } else {
                v.setVisibility(View.GONE);
                this.activity.startSync();
                EventBus.postEvent(CloudalbumBusinessListActivity.EVENT_SYNC_CHANGED);
            }
        } else {
            boolean isNetwork = NetworkUtils.isMobileNetwork(actv);
            // with auto sync on, ask only when syncing over this network is not allowed
            if (isNetwork) {
                if (!SyncSettings.getInstance().isAutoSyncAllowMobileNetwork()) {
                    this.activity.showMobileNetworkDialog(actv, v);
                }
            }
        }
        // With auto sync on and no mobile network, nothing is done here. The press is always
        // reported as handled.
        return true;
    }

}
