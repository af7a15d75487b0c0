/*
 * Handles the confirm tap in an upload chooser. With at least one selected path it returns the
 * paths and the top of the dentry stack to the caller as RESULT_OK and closes; with a null or
 * empty selection it only shows a toast asking the user to choose.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;

import java.util.ArrayList;

class ConfirmSelectionClickListener implements View.OnClickListener {
    final BaseUploadChooseActivity activity;

    ConfirmSelectionClickListener(BaseUploadChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = activity.getSelectedPaths();
        if (paths != null && !paths.isEmpty()) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("paths", paths);
            // The Parcelable cast selects the Parcelable overload of putExtra, so the value from
            // peek must be Parcelable at runtime.
            intent.putExtra("result_dentry", (Parcelable) activity.dentryStack.peek());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.netdisk_please_choose_netdisk_file, Toast.LENGTH_SHORT).show();
        }
    }
}
