/*
 * RecyclerView adapter for upload entries. Each row shows the local path as its name, the
 * formatted size, and an icon chosen from the file name; progress, status and action widgets are
 * set from the transmit state. The list is held by reference, so edits to it appear only after the
 * caller notifies the adapter. Each holder gets its NetDiskManager through the shared component
 * when it is created, and tapping a failed row starts a new upload and redraws the row as in
 * progress.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.ComponentHolder;

import java.util.List;

import javax.inject.Inject;

/**
 * 上传文件列表Adapter
 */

public class UploadingAdapter extends RecyclerView.Adapter<UploadingAdapter.VH> {

    /**
     * Never null once constructed, because setDentries rejects null; positions index straight into
     * this list.
     */
    private List<TransmitDentry> dentries;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UploadingAdapter(List<TransmitDentry> dentries) {
        setDentries(dentries);
    }

    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.netdisk_item_uploading, parent, false);
        return new VH(view);
    }

    public void bindItem(VH holder, int position) {
        holder.bind(dentries.get(position));
    }

    @Override
    public int getItemCount() {
        return dentries.size();
    }

    /**
     * Only swaps the reference and does not notify, so the caller must refresh the adapter after
     * replacing the list.
     */
    public void setDentries(List<TransmitDentry> dentries) {
        if(dentries == null) {
            throw new IllegalArgumentException();
        }
        this.dentries = dentries;
    }

    public List<TransmitDentry> getDentries() {
        return dentries;
    }

    public static class VH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final String logTag = VH.class.getSimpleName();

        private TransmitDentry dentry;
        private LinearLayout root;
        private ImageView icon;
        private TextView name;
        private TextView size;
        private TextView status;
        private CircularProgressView progress;
        private ImageView action;

        /**
         * Filled during the constructor by the component injection, before any bind or click can
         * use it.
         */
        @Inject
        NetDiskManager transmitManager;

        public VH(View itemView) {
            super(itemView);

            // Injection runs first, so ComponentHolder must already hold a component when rows are
            // created.
            ComponentHolder.INSTANCE.getComponent().inject(this);

            root = (LinearLayout) itemView.findViewById(R.id.gl_root);
            root.setOnClickListener(this);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            size = (TextView) itemView.findViewById(R.id.tv_size);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            progress = (CircularProgressView) itemView.findViewById(R.id.pb_uploading);
            action = (ImageView) itemView.findViewById(R.id.iv_action);
        }

        public void bind(TransmitDentry dentry) {
            // resetViews runs before the new dentry is assigned, so it checks the previous
            // dentry's state: a progress bar left visible by a transmitting row is not hidden
            // there and stays visible unless the switch below changes it.
            resetViews();

            this.dentry = dentry;

            int state = this.dentry.getState();

            name.setText(getLocalPath());
            size.setText(Formatter.formatFileSize(root.getContext(), this.dentry.getSize()));

            icon.setImageResource(FileIconManager.INSTANCE.getIconByFileName(itemView.getContext(), getLocalPath()));

            switch (state) {
                case TransmitDentry.TRANSMIT_STATE_TRANSMITING: // uploading
                    progress.setVisibility(View.VISIBLE);
                    progress.setIndeterminate(false);
                    // The size is cast to float so the division does not truncate to 0. For
                    // example, 512 KB sent of 2048 KB gives 0.25 × 100 = 25.
                    int currentProgress = (int) (this.dentry.getTransmitSize() / (float) this.dentry.getSize() * 100);
                    Log.d(logTag, "setTransmitDentry currentProgress: " + currentProgress);

                    status.setVisibility(View.VISIBLE);
                    status.setText(Formatter.formatFileSize(status.getContext(), this.dentry.getTransmitSize()));
                    progress.setProgress(currentProgress);

                    // While uploading, the pause icon is loaded but the action view stays hidden.
                    action.setVisibility(View.INVISIBLE);
                    action.setImageResource(R.drawable.netdisk_pause);
                    break;
                case TransmitDentry.TRANSMIT_STATE_PAUSE: // paused
                    status.setText(R.string.netdisk_paused);
                    progress.setVisibility(View.VISIBLE);
                    progress.setIndeterminate(false);
                    // This uses the same float percentage as the transmitting case; 300 of 1200
                    // bytes gives 25.
                    progress.setProgress((int) ((float) this.dentry.getTransmitSize() / this.dentry.getSize() * 100));
                    action.setImageResource(R.drawable.netdisk_play);
                    action.setVisibility(View.INVISIBLE);
                    break;
                case TransmitDentry.TRANSMIT_STATE_SUCCESS: // finished
                    progress.setVisibility(View.INVISIBLE);

                    action.setVisibility(View.VISIBLE);
                    action.setImageResource(R.drawable.netdisk_downloaded);

                    status.setVisibility(View.INVISIBLE);
                    break;
                // Status stays visible as resetViews left it, showing the retry hint that onClick
                // acts on.
                case TransmitDentry.TRANSMIT_STATE_FAILD: // failed
                    status.setText(R.string.netdisk_failed_click_to_retry);
                    progress.setVisibility(View.INVISIBLE);

                    action.setVisibility(View.VISIBLE);
                    action.setImageResource(R.drawable.netdisk_failed);

                    break;
            }
        }

        private String getLocalPath() {
            return dentry.getLocalPath();
        }

        private void resetViews() {
            this.name.setText("");
            this.size.setText("");
            status.setVisibility(View.VISIBLE);
            // On the first bind dentry is null, so the progress bar keeps whatever visibility the
            // layout or the previous row gave it.
            if (dentry != null && dentry.getState() != TransmitDentry.TRANSMIT_STATE_TRANSMITING) {
                this.progress.setVisibility(View.INVISIBLE);
            }
            action.setVisibility(View.INVISIBLE);
            action.setImageResource(R.drawable.netdisk_pause);
        }

        /**
         * Only failed rows react. A new upload is created from the entry's id and remote path with
         * the same local path, then the entry is marked transmitting at 0 bytes and the row is
         * rebound at once instead of waiting for the adapter to refresh.
         */
        @Override
        public void onClick(View v) {
            // try failed
            switch (this.dentry.getState()) {
                case TransmitDentry.TRANSMIT_STATE_FAILD:
                    NetDiskDentry uploadingDentry = new NetDiskDentry();
                    uploadingDentry.setDentryId(dentry.getDentryId());
                    uploadingDentry.setPath(dentry.getRemotePath());
                    transmitManager.getTransmitManager().createUpload(uploadingDentry, dentry.getLocalPath());
                    // This changes the TransmitDentry object held in the adapter's list, so later
                    // binds of this position also show it as transmitting.
                    dentry.setState(TransmitDentry.TRANSMIT_STATE_TRANSMITING);
                    dentry.setTransmitSize(0);
                    bind(dentry);
                    break;
            }
        }
    }
}
