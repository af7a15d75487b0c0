/*
 * Handles a long press on a group album row. It reports the row's item view and captured position
 * to the adapter's onItemClickListener, but only while the adapter's longClickable flag is set.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder项长按事件
 */
class GroupAlbumLongClickListener implements View.OnLongClickListener {

    final GroupAlbumDisplayAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    GroupAlbumLongClickListener(GroupAlbumDisplayAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        if(adapter.longClickable) {
            adapter.onItemClickListener.onItemLongClick(holder.itemView, position);
        }
        // Returns true even when the flag is off, so the long press counts as handled either way.
        return true;
    }
}
