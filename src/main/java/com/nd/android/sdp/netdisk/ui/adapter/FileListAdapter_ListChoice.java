/*
 * Provides a checkable list IFileAdapter for choosing files. Directory rows look as in list mode,
 * and file rows carry a checkbox. The adapter instance owns checkedDentries, which every
 * FileViewHolder shares as an inner class. Selection is capped at nine files, and each accepted
 * change is forwarded to an optional checkListener. Tapping anywhere on a row toggles its
 * checkbox, and bindDentry restores the checked state from the list so recycled rows match the
 * selection.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.config.NetDiskConfig;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.smartcan.content.CsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileListAdapter_ListChoice implements IFileAdapter {

    /**
     * The shared selection, compared with equals. getCheckedDentries hands out this same list, so
     * callers see later changes.
     */
    private ArrayList<NetDiskDentry> checkedDentries = new ArrayList<>();
    private CompoundButton.OnCheckedChangeListener checkListener;

    @Override
    public DentryViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType arrives already shifted back by FileListAdapter.
        DentryType type = DentryType.fromValue(viewType);

        DentryViewHolder dvh = null;

        switch(type) {
            case Directory:
                View dview = LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_directory_list, parent, false);
                dvh = new DirectoryViewHolder(dview);
                break;
            case File:
                View fview = LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_file_list_checkable, parent, false);
                dvh = new FileViewHolder(fview);
                break;
        }

        return dvh;
    }

    public ArrayList<NetDiskDentry> getCheckedDentries() {
        return checkedDentries;
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        checkListener = listener;
    }

    public static class DirectoryViewHolder extends DentryViewHolder {

        public DirectoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindDentry(NetDiskDentry dentry) {
            resetViews();

            super.bindDentry(dentry);

            name.setText(this.dentry.getOtherName());
        }

        @Override
        public void bindTransmitDentry(TransmitDentry transmitDentry) {

        }

        private void resetViews() {
            dentry = null;
            name.setText("");
        }
    }

    /**
     * Non-static so that each holder can reach the enclosing adapter's checkedDentries and
     * checkListener.
     */
    public class FileViewHolder extends DentryViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private final String TAG = FileViewHolder.class.getSimpleName();

        private final TextView sizeText;
        private final TextView statusText;
        private final CheckBox checkBox;

        private final SimpleDateFormat dateFormat;

        public FileViewHolder(View itemView) {
            super(itemView);

            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);

            checkBox = (CheckBox) itemView.findViewById(R.id.cb_action);
            checkBox.setVisibility(View.VISIBLE);
            // Registered once. setChecked calls made during binding also reach onCheckedChanged
            // whenever they change the checkbox state.
            checkBox.setOnCheckedChangeListener(this);

            // A tap on the row is routed to the checkbox; see onClick.
            itemView.setOnClickListener(this);

            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        }

        @Override
        public void bindDentry(NetDiskDentry dentry) {
            resetViews();

            super.bindDentry(dentry);

            name.setText(this.dentry.getOtherName());

            String apiUrl = NetDiskConfig.getInstance().getApiUrl();
            // Unlike the other modes, any file gets a remote path here whenever an API URL is set,
            // and FileIconManager.setFileIcon receives that path together with the file name.
            if(!TextUtils.isEmpty(apiUrl))  {
              String path = CsManager.getDownCsUrlByRange(dentry.getDentryId().toString(), null,
                      apiUrl, CsManager.CS_FILE_SIZE.SIZE_160.toString(), null, null, null);
                FileIconManager.INSTANCE.setFileIcon(itemView.getContext(), false,
                        path, dentry.getName(), icon, null, null);
            } else {
                int iconRes = FileIconManager.INSTANCE.getIconByExt(itemView.getContext(), dentry.getExt());
                icon.setImageResource(iconRes);
            }

            sizeText.setText(Formatter.formatFileSize(name.getContext(), this.dentry.getSize()));

            statusText.setText(dateFormat.format(new Date(this.dentry.getUpdateAt())));

            // If the dentry is already selected, this fires onCheckedChanged(true), but the
            // duplicate check stops it from being added twice.
            checkBox.setChecked(checkedDentries.contains(this.dentry));
        }

        @Override
        public void bindTransmitDentry(TransmitDentry transmitDentry) {

        }

        /**
         * Intentionally does nothing, so the listener FileListAdapter passes is never stored. Row
         * taps only toggle the checkbox.
         */
        @Override
        public void setItemListener(ItemEventListener listener) {

        }

        private void resetViews() {
            dentry = null;

            icon.setImageResource(R.drawable.netdisk_file_default);
            name.setText("");

            sizeText.setText("");
            statusText.setText("");

            // dentry is already null at this point. If the box was checked, the resulting callback
            // removes null and notifies checkListener with false.
            checkBox.setChecked(false);
        }

        @Override
        public void onClick(View view) {
            // performClick toggles the box, which in turn runs onCheckedChanged.
            checkBox.performClick();
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (isChecked) {
                // Skips a dentry that is already selected, so a rebind cannot add it twice or
                // notify twice.
                if (checkedDentries.indexOf(dentry) == -1) {
                    // at most 9 files can be chosen
                    if (checkedDentries.size() == 9) {
                        Toast.makeText(compoundButton.getContext(), R.string.netdisk_choose_file_too_much, Toast.LENGTH_SHORT).show();
                        // Unchecking here re-enters this method with false. The remove finds
                        // nothing, but checkListener still receives false.
                        compoundButton.setChecked(false);
                    } else {
                        checkedDentries.add(dentry);
                        if (checkListener != null) {
                            checkListener.onCheckedChanged(compoundButton, isChecked);
                        }
                    }
                }
            } else {
                // Removes the first element equal to the dentry. When the box is unchecked,
                // checkListener is notified whether or not the dentry was in the list.
                checkedDentries.remove(dentry);
                if (checkListener != null) {
                    checkListener.onCheckedChanged(compoundButton, isChecked);
                }
            }
        }
    }
}
