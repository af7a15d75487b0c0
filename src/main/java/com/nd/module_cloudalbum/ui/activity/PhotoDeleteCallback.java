/*
 * Confirms photo deletion for the photo list activity. The positive button passes the photos
 * currently selected in the activity's works adapter to the presenter's deletePhotos; the negative
 * button only runs the base behaviour.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Callback used to handle photo deletion of photo list activity.
 */
class PhotoDeleteCallback extends MaterialDialog.ButtonCallback {
    final CloudalbumlPhotoListActivity activity;

    PhotoDeleteCallback(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super.onPositive(dialog);
        // 调用delete接口
        activity.presenter.deletePhotos(activity.worksAdapter.getSelectedPhotos());
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
