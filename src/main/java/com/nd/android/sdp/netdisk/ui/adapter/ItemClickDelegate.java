/*
 * Turns a view click into ItemEventListener.onItemClick, passing the clicked view and the holder
 * captured at construction, so the listener sees that holder's current dentry.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.view.View;

class ItemClickDelegate implements View.OnClickListener {

    final IFileAdapter.ItemEventListener listener;
    final IFileAdapter.DentryViewHolder holder;

    ItemClickDelegate(IFileAdapter.DentryViewHolder holder, IFileAdapter.ItemEventListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(v, holder);
    }
}
