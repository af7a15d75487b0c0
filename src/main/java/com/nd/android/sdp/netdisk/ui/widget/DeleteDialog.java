/*
 * Confirmation dialog fragment that asks whether to delete one net disk entry, showing the entry's
 * other-name. newInstance packs the entry into the arguments. onAttach binds the host activity as
 * the DeleteCallback, and onCreate unpacks the entry. onCreateDialog then builds the themed
 * dialog, whose OK button passes that entry back to the host.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

/**
 * 删除对话框
 */
public class DeleteDialog extends DialogFragment {

    public static final String KEY_NETDISK_DENTRY = "key_netdisk_dentry";

    NetDiskDentry mNetDiskDentry;

    DeleteCallback mDeleteCallback;

    /**
     * Use this factory instead of the constructor. The entry travels in the arguments bundle, so
     * it comes back with the fragment when the fragment is recreated.
     */
    public static DeleteDialog newInstance(NetDiskDentry netDiskDentry) {

        DeleteDialog dialog = new DeleteDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_NETDISK_DENTRY, netDiskDentry);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement DeleteCallback fails here at attach time, not later when
        // OK is pressed.
        if (activity instanceof DeleteCallback) {
            mDeleteCallback = (DeleteCallback) (activity);
        } else {
            throw new IllegalArgumentException("must implement DeleteDialog.DeleteCallback interface. ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A fragment created without newInstance has no arguments and is rejected here.
        if (null == getArguments()) {
            throw new IllegalArgumentException();
        }
        mNetDiskDentry = getArguments().getParcelable(KEY_NETDISK_DENTRY);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.NetDiskModuleTheme);

        // The builder's show() both creates and displays the dialog, and the returned dialog is
        // the one this fragment hosts.
        return new MaterialDialog.Builder(themedContext).content(getString(R.string.netdisk_delete_specific_dentry, mNetDiskDentry.getOtherName())
        ).positiveText(android.R.string.ok).negativeText(android.R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                // OK only hands the entry to the host activity, which carries out the deletion
                // itself.
                mDeleteCallback.delete(mNetDiskDentry);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {

                dialog.dismiss();
            }
        }).show();

    }

    public interface DeleteCallback {

        /**
         * 删除项
         *
         * @param netdiskDentry
         */
        abstract void delete(NetDiskDentry netdiskDentry);
    }
}
