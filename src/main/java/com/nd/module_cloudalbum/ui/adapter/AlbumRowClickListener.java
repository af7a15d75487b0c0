/*
 * Forwards a click on an album row to the album adapter's listener. It passes the holder's item
 * view and the position captured when this listener was constructed.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlbumRowClickListener implements View.OnClickListener{
    private final AlbumAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final int position;

    public AlbumRowClickListener(AlbumAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
