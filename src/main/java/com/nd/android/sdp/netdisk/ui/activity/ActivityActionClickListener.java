/*
 * Click handler that forwards each click to showPopup on the upload-choosing activity it was built
 * with, keeping no state of its own.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;

class ActivityActionClickListener implements View.OnClickListener {
    final BaseUploadChooseActivity activity;

    ActivityActionClickListener(BaseUploadChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup();
    }
}
