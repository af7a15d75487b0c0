/*
 * Forwards a click on an album row to the adapter's listener, passing the row's item view and the
 * position captured when this listener was built.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder项点击事件
 */
class AlbumClickListener implements View.OnClickListener {

    final AlbumAdapter adapter;
    final RecyclerView.ViewHolder holder;
    /**
     * Fixed at construction, so the listener must be rebuilt when the row is rebound to another
     * index.
     */
    final int position;

    AlbumClickListener(AlbumAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }

}
