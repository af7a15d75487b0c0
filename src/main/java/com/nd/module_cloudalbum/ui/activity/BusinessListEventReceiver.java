/*
 * Handles bus events for the business list. A refresh event reloads the list at once, while a
 * sync-changed event only sets the syncChanged flag for the activity to act on later. Events are
 * ignored while the activity is finishing or when the event name is null or empty.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventReceiver;

class BusinessListEventReceiver implements EventReceiver {

    final CloudalbumBusinessListActivity activity;

    BusinessListEventReceiver(CloudalbumBusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String event, Object obj) {
        if (this.activity != null && !this.activity.isFinishing() && !TextUtils.isEmpty(event)) {
            if (CloudalbumBusinessListActivity.EVENT_REFRESH.equals(event)) {
                this.activity.onRefresh();
            } else if (CloudalbumBusinessListActivity.EVENT_SYNC_CHANGED.equals(event)) {
                this.activity.syncChanged = true;
            }
        }
    }

}
