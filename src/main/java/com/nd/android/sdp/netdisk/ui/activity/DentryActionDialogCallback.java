/*
 * Runs the action a user picks from the options dialog of a file item, reaching the presenter,
 * fragment manager and detail view through the owning listener's activity. The list position maps
 * to download, open, delete, rename or details, so this switch must follow the order in which the
 * dialog lists its items.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.view.RenameDialog;
import com.nd.android.sdp.netdisk.ui.widget.DeleteDialog;

class DentryActionDialogCallback implements MaterialDialog.ListCallback {
    final FileListActivity.FileItemListener owner;
    final IFileAdapter.DentryViewHolder holder;

    DentryActionDialogCallback(FileListActivity.FileItemListener owner, IFileAdapter.DentryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Read once here and shared by the open, delete and rename branches.
        NetDiskDentry dentry = holder.getDentry();
        // A position outside 0 to 4 matches no case and does nothing.
        switch (which) {
            case 0:
                // Download receives the whole holder rather than just its dentry.
                owner.activity.fileListPresenter.downloadFile(holder);
                break;
            case 1:
                owner.activity.fileListPresenter.openFile(owner.activity, dentry);
                break;
            case 2:
                //删除
                DeleteDialog.newInstance(dentry).show(owner.activity.getFragmentManager(), "delete_dialog_tag");
                break;
            // The rename dialog gets the id as text, the current name, the file type and false,
            // where the directory callback passes true.
            case 3:
                //重命名
                RenameDialog.newInstance(dentry.getDentryId().toString(), dentry.getOtherName(),
                        owner.activity.dentryType(DentryType.File), false)
                        .show(owner.activity.getFragmentManager(), "rename_dialog_tag");
                break;
            case 4:
                //详细信息
                owner.activity.showDetail(holder);
                break;
        }
    }
}
