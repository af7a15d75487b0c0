/*
 * Opens UploadMediaSelectActivity for a result with request code 1001 and the file list's current
 * dentry stack, then dismisses the popup that held this option.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class OpenMediaSelectClickListener implements View.OnClickListener {
    final FileListActivity activity;
    final PopupWindow popupWindow;

    OpenMediaSelectClickListener(FileListActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        UploadMediaSelectActivity.start(activity, 1001, activity.fileListContent.getDentryStack());
        popupWindow.dismiss();
    }
}
