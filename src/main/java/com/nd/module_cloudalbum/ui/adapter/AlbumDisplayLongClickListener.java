/*
 * On a long press of an album display row, reports the row's view and captured position to the
 * adapter's secondListener, but only while the adapter is selectable.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlbumDisplayLongClickListener implements View.OnLongClickListener {
    final AlbumDisplayAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    public AlbumDisplayLongClickListener(AlbumDisplayAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.selectable) {
            adapter.secondListener.onItemLongClick(holder.itemView, position);
        }
        // Returns true even when not selectable, so every long press is consumed.
        return true;
    }
}
