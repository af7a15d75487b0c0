/*
 * Contract for file-list adapters: each implementation creates DentryViewHolder rows for a parent
 * and view type. The abstract holder looks up the icon and name views once, remembers the
 * NetDiskDentry it shows, and routes click and long-click on the whole row through delegates to a
 * single ItemEventListener. Subclasses decide how a TransmitDentry is displayed.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

/**
 * 文件列表Adapter
 */

public interface IFileAdapter {

    abstract class DentryViewHolder extends RecyclerView.ViewHolder {

        protected NetDiskDentry dentry;
        protected final ImageView icon;
        protected final TextView name;

        public DentryViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain iv_icon and tv_name; if an id is missing, the field is
            // null and later binding throws.
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView)itemView.findViewById(R.id.tv_name);
        }

        public void bindDentry(NetDiskDentry dentry) {
            this.dentry = dentry;
            // The field is assigned before the text is set, so getDentry already returns the new
            // dentry even if reading its other name fails.
            name.setText(dentry.getOtherName());
        }

        public NetDiskDentry getDentry() {
            return dentry;
        }

        public void setItemListener(ItemEventListener listener) {
            // Calling this again replaces both handlers. The same listener receives both events
            // together with this holder, so it can read the holder's current dentry through
            // getDentry.
            itemView.setOnClickListener(new ItemClickDelegate(this, listener));
            itemView.setOnLongClickListener(new ItemLongClickDelegate(this, listener));
        }

        public abstract void bindTransmitDentry(TransmitDentry dentry);

    }

    DentryViewHolder createViewHolder(ViewGroup parent, int viewType);

    interface ItemEventListener {

        void onItemClick(View productView, DentryViewHolder holder);

        /**
         * The result is returned to the view's long-click handling, where true marks the long
         * press as consumed.
         */
        boolean onItemLongClick(View productView, DentryViewHolder holder);
    }
}
