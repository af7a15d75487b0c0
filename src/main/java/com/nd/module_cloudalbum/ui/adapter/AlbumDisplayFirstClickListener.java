/*
 * Forwards a click on an album display row to the adapter's firstListener. It passes the holder's
 * item view and the position captured when the listener was built, so the position is the one from
 * bind time.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlbumDisplayFirstClickListener implements View.OnClickListener {
    final AlbumDisplayAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    public AlbumDisplayFirstClickListener(AlbumDisplayAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.firstListener.onItemClick(holder.itemView, position);
    }
}
