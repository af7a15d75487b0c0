/*
 * On click starts DirectoryListActivity from the chooser, passing request code 4097 and the
 * chooser's defaultDentryStack.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;

class DirectoryChooseClickListener implements View.OnClickListener {
    final BaseUploadChooseActivity activity;

    DirectoryChooseClickListener(BaseUploadChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DirectoryListActivity.start(activity, 4097, activity.defaultDentryStack);
    }
}
