/*
 * Starts the file-explorer upload screen for the file list's current dentry stack, then closes the
 * popup menu that held the option.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class OpenFileExplorerClickListener implements View.OnClickListener {
    final FileListActivity activity;
    final PopupWindow popupWindow;

    OpenFileExplorerClickListener(FileListActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Request code 1002 is kept distinct from the 1001 used by the media-picker option.
        UploadFileExplorerActivity.launch(activity, 1002, activity.fileListContent.getDentryStack());
        popupWindow.dismiss();
    }
}
