/*
 * Asks the file-list activity to show its create-folder dialog, then dismisses the popup that
 * offered the action.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupActionClickListener implements View.OnClickListener {
    final FileListActivity activity;
    final PopupWindow popupWindow;

    PopupActionClickListener(FileListActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        activity.showCreateFolderDialog();
        // The popup is dismissed right after the dialog is requested, not on a later callback.
        popupWindow.dismiss();
    }
}
