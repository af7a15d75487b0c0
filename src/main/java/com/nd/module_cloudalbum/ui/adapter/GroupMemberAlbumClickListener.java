/*
 * Forwards a click on a member album row to the adapter's onItemClickListener with the row's item
 * view and the position captured at construction.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder项点击事件
 */
class GroupMemberAlbumClickListener implements View.OnClickListener {

    final GroupMemberAlbumListAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    GroupMemberAlbumClickListener(GroupMemberAlbumListAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's onItemClickListener must be set before any click arrives, because it is
        // called without a null check.
        adapter.onItemClickListener.onItemClick(holder.itemView, position);
    }
}
