/*
 * Provides the list-style IFileAdapter. A file row shows the name, a thumbnail or type icon, a
 * human-readable size and the last-update time. During a transfer it also shows a progress circle
 * and a speed computed from successive progress updates. The speed baseline lives on the
 * TransmitDentry itself (mLastTransmitSize and mLastTransmitTime), so it survives rebinding only
 * while the same TransmitDentry object keeps being passed in.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.common.config.NetDiskConfig;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;
import com.nd.android.sdp.netdisk.ui.enunn.DentryType;
import com.nd.android.sdp.netdisk.ui.utils.BitmapUtils;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class FileListAdapter_List implements IFileAdapter {

    @Override
    public DentryViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // viewType arrives already shifted back by FileListAdapter.
        DentryType type = DentryType.fromValue(viewType);
        DentryViewHolder dvh = null;

        switch (type) {
            case Directory:
                View dview = LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_directory_list, parent, false);
                dvh = new DirectoryViewHolder(dview);
                break;
            case File:
                View fview = LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_file_list, parent, false);
                dvh = new FileViewHolder(fview);
                break;
        }

        return dvh;
    }

    /**
     * Directory rows show only the name, taken from getOtherName.
     */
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

        /**
         * Clears the previous binding from a recycled holder before the base class binds the new
         * dentry.
         */
        private void resetViews() {
            dentry = null;
            name.setText("");
        }
    }

    public static class FileViewHolder extends DentryViewHolder {

        private static final String TAG = FileViewHolder.class.getSimpleName();

        /**
         * Filled by the component injection in the constructor.
         */
        @Inject
        NetDiskManager netdiskSdk;

        private final TextView sizeText;
        private final TextView speedText;
        private final TextView statusText;
        private final ImageView actionIcon;
        private final CircularProgressView progressView;
        private final ImageView downloadedIcon;

        private TransmitDentry transmitDentry;
        private final SimpleDateFormat dateFormat;

        public FileViewHolder(View itemView) {
            super(itemView);

            // Every new file holder is injected through the global ComponentHolder component.
            ComponentHolder.INSTANCE.getComponent().inject(this);

            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
            speedText = (TextView) itemView.findViewById(R.id.tv_download_speed);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            progressView = (CircularProgressView) itemView.findViewById(R.id.pb_download);
            actionIcon = (ImageView) itemView.findViewById(R.id.iv_action);
            downloadedIcon = (ImageView) itemView.findViewById(R.id.ivDownloaded);

            // One formatter per holder renders update times as year/month/day hour:minute in the
            // device locale.
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        }

        @Override
        public void bindDentry(NetDiskDentry dentry) {
            // The reset has to come first, because it nulls dentry and hides every transfer view.
            resetViews();
            super.bindDentry(dentry);
            name.setText(this.dentry.getOtherName());
            String apiUrl = NetDiskConfig.getInstance().getApiUrl();
            if(!TextUtils.isEmpty(apiUrl) && BitmapUtils.checkIsPicture(dentry.getExt()))  {
               String path = CsManager.getDownCsUrlByRange(dentry.getDentryId().toString(), null,apiUrl, CsManager.CS_FILE_SIZE.SIZE_160.toString(), null, null, null);
                icon.setTag(path);
                ImageLoader.getInstance().displayImage(path, icon, BitmapUtils.mNetDiskOptions, new ListImageLoadListener(this));
            } else {
                int iconRes = FileIconManager.INSTANCE.getIconByExt(itemView.getContext(), dentry.getExt());
                icon.setImageResource(iconRes);
                icon.setTag(iconRes);
            }


            // formatFileSize turns the raw byte count into a short, unit-suffixed string.
            sizeText.setText(Formatter.formatFileSize(name.getContext(), this.dentry.getSize()));

            // getUpdateAt is treated as epoch milliseconds by the Date constructor.
            statusText.setText(dateFormat.format(new Date(this.dentry.getUpdateAt())));
        }

        @Override
        public void bindTransmitDentry(TransmitDentry transmitDentry) {
            // Null is ignored, which leaves the idle layout from resetViews.
            if (transmitDentry != null) {
                this.transmitDentry = transmitDentry;
                updateProgress(this.transmitDentry);
            }
        }

        private void resetViews() {
            dentry = null;
            // Forgetting the transfer here stops a recycled row from carrying another file's
            // transfer state.
            transmitDentry = null;

            icon.setImageResource(R.drawable.netdisk_file_default);
            name.setText("");

            sizeText.setText("");
            statusText.setText("");
            speedText.setText("");
            // The speed line stays hidden until a real speed has been measured.
            speedText.setVisibility(View.GONE);

            progressView.setVisibility(View.INVISIBLE);

            actionIcon.setVisibility(View.GONE);
            actionIcon.setImageResource(R.drawable.netdisk_pause);

            downloadedIcon.setVisibility(View.GONE);
        }

        private void updateProgress(TransmitDentry transmitDentry) {
            switch (transmitDentry.getState()) {

                // transmitting
                case TransmitDentry.TRANSMIT_STATE_TRANSMITING:
                    progressView.setVisibility(View.VISIBLE);

                    actionIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.netdisk_pause);

                    long transmitSize = transmitDentry.getTransmitSize();
                    // For example, 256 of 1024 bytes gives 0.25 × 100 = 25.
                    int percentage = (int) ((float) transmitSize / transmitDentry.getSize() * 100.0f);
                    // At 0% the circle spins and the speed baseline restarts at 0 bytes at the
                    // current time, so the first speed is measured from the start of the transfer.
                    if (percentage == 0) {
                        progressView.setIndeterminate(true);
                        progressView.startAnimation();

                        transmitDentry.mLastTransmitSize = 0;
                        transmitDentry.mLastTransmitTime = System.currentTimeMillis();

                    } else {
                        if (progressView.isIndeterminate()) {
                            progressView.setIndeterminate(false);
                            progressView.resetAnimation();
                        }

                        progressView.setProgress(percentage);

                        // Bytes transferred since the last sample in which progress was seen.
                        int transmittedBytes = (int) (transmitSize - transmitDentry.mLastTransmitSize);
                        long time = System.currentTimeMillis();
                        if (transmittedBytes > 0) {
                            int elapsedMillis = (int) (time - transmitDentry.mLastTransmitTime);
                            // For example, 524288 bytes over 2000 ms is 524288 / 2.0 = 262144
                            // bytes per second, then shown with "/s" appended.
                            float speed = transmittedBytes / (elapsedMillis / 1000.0f);
                            String speedStr = Formatter.formatFileSize(name.getContext(), (long) speed) + "/s";
                            speedText.setText(speedStr);
                            if (speedText.getVisibility() == View.GONE) {
                                speedText.setVisibility(View.VISIBLE);
                            }
                            // The size baseline advances only when a speed was actually shown.
                            transmitDentry.mLastTransmitSize = transmitSize;
                        }
                        transmitDentry.mLastTransmitTime = time;
                    }
                    break;
                // paused
                case TransmitDentry.TRANSMIT_STATE_PAUSE:
                    // A paused transfer keeps its circle and hides the speed. The play image is
                    // set on the action icon, which stays hidden.
                    progressView.setVisibility(View.VISIBLE);

                    actionIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.netdisk_play);

                    speedText.setVisibility(View.GONE);
                    break;

                // finished
                case TransmitDentry.TRANSMIT_STATE_SUCCESS:
                    // A finished transfer drops every transfer view and shows only the downloaded
                    // marker.
                    progressView.setVisibility(View.INVISIBLE);
                    actionIcon.setVisibility(View.INVISIBLE);
                    speedText.setVisibility(View.GONE);
                    downloadedIcon.setVisibility(View.VISIBLE);
                    break;

                // failed
                case TransmitDentry.TRANSMIT_STATE_FAILD:
                    // A failed transfer shows the failure icon and hides the circle and speed.
                    progressView.setVisibility(View.INVISIBLE);

                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setImageResource(R.drawable.netdisk_failed);

                    speedText.setVisibility(View.GONE);

                    break;
            }
        }
    }
}
