/*
 * Forwards a click on a business album row to the adapter's listener. It passes the holder's item
 * view and the position captured when the listener was created, so the position reflects bind
 * time.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BusinessAlbumItemClickListener implements View.OnClickListener{

    private final BusinessAlbumDisplayAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final int position;

    public BusinessAlbumItemClickListener(BusinessAlbumDisplayAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
