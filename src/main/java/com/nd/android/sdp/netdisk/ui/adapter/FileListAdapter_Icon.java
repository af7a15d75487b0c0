/*
 * Provides the grid-style IFileAdapter, inflating grid layouts for directory and file items. A
 * file holder shows a server thumbnail through ImageLoader when an API URL is configured and the
 * extension is a picture; otherwise it shows an icon chosen by extension. Over that it draws the
 * transfer state with a circular progress view and an action icon. A directory holder binds only
 * what the base bindDentry binds and ignores transfer data.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.config.NetDiskConfig;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.utils.BitmapUtils;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FileListAdapter_Icon implements IFileAdapter{
    public static String TAG = "FileListAdapter_Icon";
    @Override
    public DentryViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType has already been shifted back by FileListAdapter, so it is a plain DentryType
        // value. A type other than Directory or File leaves dvh null.
        DentryType type = DentryType.fromValue(viewType);

        DentryViewHolder dvh = null;

        switch (type) {
            case Directory:
                View dview = LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_directory_grid, parent, false);
                dvh = new DirectoryViewHolder(dview);
                break;
            case File:
                View fview = LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_file_grid, parent, false);
                dvh = new FileViewHolder(fview);
                break;
        }

        return dvh;
    }

    /**
     * Adds nothing to the base binding, and its empty bindTransmitDentry means directories never
     * show transfer state.
     */
    public static class DirectoryViewHolder extends DentryViewHolder{

        public DirectoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindDentry(NetDiskDentry dentry) {
            super.bindDentry(dentry);
        }

        @Override
        public void bindTransmitDentry(TransmitDentry transmitDentry) {

        }
    }

    public static class FileViewHolder extends DentryViewHolder {

        private ImageView actionIcon;
        private CircularProgressView progressView;
        private TransmitDentry transmitDentry;


        /**
         * The progress and action views are looked up once per holder and reused on every rebind.
         */
        public FileViewHolder(View itemView) {
            super(itemView);
            progressView = (CircularProgressView) itemView.findViewById(R.id.pb_download);
            actionIcon = (ImageView) itemView.findViewById(R.id.iv_action);
        }

        @Override
        public void bindDentry(NetDiskDentry dentry) {
            // Holders are recycled, so the views are reset first. Without this, a previous item's
            // progress circle or action icon could appear on this one.
            resetViews();
            super.bindDentry(dentry);

            String apiUrl = NetDiskConfig.getInstance().getApiUrl();
            // The remote thumbnail is used only when both conditions hold. A missing API URL or a
            // non-picture extension falls back to the local type icon.
            if(!TextUtils.isEmpty(apiUrl) && BitmapUtils.checkIsPicture(dentry.getExt()))  {
                // Requests the 160-size rendition, keyed by the dentry id.
                String path = CsManager.getDownCsUrlByRange(dentry.getDentryId().toString(), null, apiUrl, CsManager.CS_FILE_SIZE.SIZE_160.toString(), null, null, null);
               // The tag records what the icon was last bound to: the URL string in this branch,
               // the resource id in the other.
               icon.setTag(path);
                ImageLoader.getInstance().displayImage(path, icon, BitmapUtils.mNetDiskOptions, new IconImageLoadListener(this));
            } else {
                int iconRes = FileIconManager.INSTANCE.getIconByExt(itemView.getContext(), dentry.getExt());
                icon.setImageResource(iconRes);
                icon.setTag(iconRes);
            }
        }


        // 复位控件
        private void resetViews() {
            progressView.setVisibility(View.INVISIBLE);
            actionIcon.setVisibility(View.INVISIBLE);

            actionIcon.setImageResource(R.drawable.netdisk_pause);
            // The default file image shows until the thumbnail or type icon replaces it.
            icon.setImageResource(R.drawable.netdisk_file_default);
        }

        @Override
        public void bindTransmitDentry(TransmitDentry transmitDentry) {
            // A null transfer is ignored, so the holder keeps its reset, idle appearance.
            if (transmitDentry != null) {
                this.transmitDentry = transmitDentry;
                updateProgress(this.transmitDentry);
            }
        }

        // 更新进度显示
        private void updateProgress(TransmitDentry transmitDentry) {
            // Any state not listed below leaves the views as resetViews set them.
            switch (transmitDentry.getState()) {

                // transmitting
                case TransmitDentry.TRANSMIT_STATE_TRANSMITING:

                    progressView.setVisibility(View.VISIBLE);

                    actionIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.netdisk_pause);

                    long transmitSize = transmitDentry.getTransmitSize();
                    long totalSize = transmitDentry.getSize();
                    // The calculation is done in long to avoid int overflow on large files. For
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25. A total size of 0 gives
                    // 0 instead of dividing by zero.
                    int percentage = totalSize > 0 ? (int) (transmitSize * 100L / totalSize) : 0;

                    // No measurable progress yet shows a spinning indeterminate circle instead of
                    // an empty ring.
                    if (percentage == 0) {
                        progressView.setIndeterminate(true);
                        progressView.startAnimation();
                    } else {
                        // The circle leaves indeterminate mode only on the first non-zero update.
                        // Later updates just move the progress value.
                        if (progressView.isIndeterminate()) {
                            progressView.setIndeterminate(false);
                            progressView.resetAnimation();
                        }
                        progressView.setProgress(percentage);
                    }
                    break;
                // paused
                case TransmitDentry.TRANSMIT_STATE_PAUSE:

                    // A paused transfer keeps its circle visible. The action icon is given the
                    // play image but stays hidden.
                    progressView.setVisibility(View.VISIBLE);

                    actionIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.netdisk_play);
                    break;
                // finished
                case TransmitDentry.TRANSMIT_STATE_SUCCESS:

                    // A finished transfer hides the circle and shows the green tick.
                    progressView.setVisibility(View.INVISIBLE);

                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setImageResource(R.drawable.netdisk_ic_tick_green);
                    break;
                // failed
                case TransmitDentry.TRANSMIT_STATE_FAILD:

                    // A failed transfer hides the circle and shows the failure icon.
                    progressView.setVisibility(View.INVISIBLE);

                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setImageResource(R.drawable.netdisk_failed);
                    break;
            }
        }
    }
}
