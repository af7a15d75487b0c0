/*
 * Shows a short toast reporting that data could not be fetched whenever its view is clicked; the
 * file-list activity serves only as the toast context.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;

class ErrorToastClickListener implements View.OnClickListener {
    final FileListActivity activity;

    ErrorToastClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, R.string.netdisk_error_data_get, Toast.LENGTH_SHORT).show();
    }
}
