/*
 * Forwards a click on an album display row to the adapter's primaryListener. It passes the
 * holder's item view and the position fixed when the listener was created.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlbumDisplayPrimaryClickListener implements View.OnClickListener {
    final AlbumDisplayAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    public AlbumDisplayPrimaryClickListener(AlbumDisplayAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.primaryListener.onItemClick(holder.itemView, position);
    }
}
