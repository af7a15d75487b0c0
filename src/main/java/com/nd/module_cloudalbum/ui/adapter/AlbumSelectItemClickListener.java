/*
 * Passes a click on an album-select row to the adapter's listener as an item click, with the
 * holder's view and the captured position. The adapter's listener must be set before any row is
 * clicked.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlbumSelectItemClickListener	implements View.OnClickListener {

    final AlbumSelectAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    public AlbumSelectItemClickListener(AlbumSelectAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
