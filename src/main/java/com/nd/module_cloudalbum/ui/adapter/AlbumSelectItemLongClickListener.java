package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlbumSelectItemLongClickListener implements View.OnLongClickListener {
    final AlbumSelectAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    public AlbumSelectItemLongClickListener(AlbumSelectAdapter adapter, RecyclerView.ViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.listener.onItemLongClick(holder.itemView, position);
        // Returning true consumes the long press, so the click listener does not run on
        // release.
        return true;
    }
}
