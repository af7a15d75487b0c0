/*
 * Runs the action a user picks from the options dialog of a directory item: position 0 deletes, 1
 * renames, 2 shows details, and any other position does nothing. Delete and rename dialogs are
 * shown on the owning activity's fragment manager under fixed tags.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.view.RenameDialog;
import com.nd.android.sdp.netdisk.ui.widget.DeleteDialog;

class DentryItemDialogCallback implements MaterialDialog.ListCallback {
    final FileListActivity.DirItemListener owner;
    final IFileAdapter.DentryViewHolder holder;

    DentryItemDialogCallback(FileListActivity.DirItemListener owner, IFileAdapter.DentryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        switch (which) {
            case 0:
                //删除
                DeleteDialog.newInstance(holder.getDentry()).show(owner.activity.getFragmentManager(), "delete_dialog_tag");
                break;
            // Unlike the file callback, rename here passes DentryType.Directory and true, and
            // reads the dentry from the holder at each use instead of once.
            case 1:
                //重命名
                RenameDialog.newInstance(holder.getDentry().getDentryId().toString(),
                        holder.getDentry().getOtherName(), owner.activity.dentryType(DentryType.Directory), true)
                        .show(owner.activity.getFragmentManager(), "rename_dialog_tag");
                break;
            case 2:
                //详细信息
                owner.activity.showDetail(holder);
                break;
        }
    }
}
