/*
 * Reacts to portrait refresh, add and delete events for the scan photo activity, and skips them if
 * the activity is finishing or the name is empty. Depending on the album, it either reloads the
 * photo list locally or asks the main screen to refresh. An add event also calls onPortraitAdded.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;

/**
 * EventReceiver implementation used speciafically for events of scan photo activity.
 */
class ScanPhotoEventReceiver implements EventReceiver {
    final CloudalbumScanPhotoActivity activity;

    ScanPhotoEventReceiver(CloudalbumScanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String busType, Object data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(busType)) {
            return;
        }
        if (busType.equals("action_refresh_portrait")
                || busType.equals("action_add_portrait")
                || busType.equals("action_delete_portrait")) {
            // A local reload happens when reloadLocally is set or the album category is 3, and it
            // sets listChanged. Any other category posts action_refresh_main instead. With no
            // album and reloadLocally false, neither happens.
            if (activity.reloadLocally || (activity.album != null && activity.album.getCategory() == 3)) {
                activity.photoListPresenter.loadPhotoListById(activity.albumId);
                activity.listChanged = true;
            } else if (activity.album != null && activity.album.getCategory() != 3) {
                EventBus.postEvent("action_refresh_main");
            }
            if (busType.equals("action_add_portrait")) {
                activity.onPortraitAdded();
            }
        }
    }
}
