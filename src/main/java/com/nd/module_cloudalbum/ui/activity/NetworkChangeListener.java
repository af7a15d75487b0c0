/*
 * Listens for connectivity changes on behalf of the scan photo activity. When the network comes
 * back and the activity's needsReload flag is set, it collects the ids of the photos the activity
 * holds. It then asks the photo presenter to reload their interactions, using the activity's
 * reload parameter. Disconnects do nothing.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener used to handle network changing events of scan photo activity.
 */
class NetworkChangeListener implements NetWorkMonitor.INetWorkStatusChangeListener {
    final CloudalbumScanPhotoActivity activity;

    NetworkChangeListener(CloudalbumScanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetWorkChange(boolean isNetConnected) {
        if (isNetConnected) {
            // reload the shown photos once the network is back
            if (activity.needsReload) {
                // Null entries, entries without a photo and entries with an empty id are skipped.
                // For three photos where one has no id, two ids are sent; if none remain, no
                // request is made.
                List<String> list = new ArrayList<>();
                if (activity.photos != null && !activity.photos.isEmpty()) {
                    for (PhotoExt photo : activity.photos) {
                        if (photo != null && photo.getPhoto() != null
                                && !TextUtils.isEmpty(photo.getPhoto().getPhotoId())) {
                            list.add(photo.getPhoto().getPhotoId());
                        }
                    }
                }
                if (!list.isEmpty()) {
                    activity.photoPresenter.loadInteractions(list, activity.getReloadParam());
                }
            }
        }
    }
}
