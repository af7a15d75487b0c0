/*
 * Turns a view long-click into ItemEventListener.onItemLongClick with the captured holder,
 * returning the listener's answer so the view knows whether the press was consumed.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.view.View;

class ItemLongClickDelegate implements View.OnLongClickListener {

    final IFileAdapter.ItemEventListener listener;
    final IFileAdapter.DentryViewHolder holder;

    ItemLongClickDelegate(IFileAdapter.DentryViewHolder holder, IFileAdapter.ItemEventListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        return listener.onItemLongClick(v, holder);
    }
}
