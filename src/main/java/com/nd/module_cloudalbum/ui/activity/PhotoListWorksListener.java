/*
 * Passes every selection change in the works adapter to the activity as whether anything is now
 * selected, and returns true to report the change as handled.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.ui.adapter.WorksAdapter;

class PhotoListWorksListener implements WorksAdapter.SelectCallback {

    final CloudalbumlPhotoListActivity activity;

    PhotoListWorksListener(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelectionChanged() {
        this.activity.updateSelection(activity.worksAdapter.hasSelection());
        return true;
    }

}
