/*
 * Opens the uploading list through UploadingActivity.startWithReveal, so the reveal animation
 * starts from the clicked view.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;

class OpenUploadingClickListener implements View.OnClickListener {
    final FileListActivity activity;

    OpenUploadingClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UploadingActivity.startWithReveal(v, activity);
    }
}
