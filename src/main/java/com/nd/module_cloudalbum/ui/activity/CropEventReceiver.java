/*
 * Handles the bus event that reports the crop activity's upload outcome. It ignores events once
 * the activity is finishing, hides the loading dialog if it is shown, reports the outcome and then
 * finishes the activity.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.android.commons.bus.EventReceiver;

/**
 * EventReceiver implementation specifically used to handle eevnts of UCrop activity.
 */
class CropEventReceiver implements EventReceiver {
    final CloudalbumUCropActivity activity;

    CropEventReceiver(CloudalbumUCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String eventName, Object data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // data is unboxed directly, so it is expected to be a non-null Boolean. When cropType is
        // 1111, the outcome goes to setUploadResult whether it is true or false; otherwise only a
        // successful upload returns the path stored by CropCallback.
        boolean uploaded = (Boolean) data;
        if (activity.cropType == 1111) {
            activity.setUploadResult(uploaded);
        } else {
            if (uploaded) {
                // Send result success .
                activity.setResultUri(activity.resultPath);
            }
        }
        activity.finish();
    }
}
