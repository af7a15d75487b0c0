/*
 * Turns a click on an album row into a call to the adapter's itemClickListener, passing the row's
 * item view, the bound position and a number read from the album holder's content view tag.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BusinessListAlbumItemClickListener implements View.OnClickListener {
    final BusinessListAlbumDisplayAdapter adapter;
    final BusinessListAlbumDisplayAdapter.AlbumListViewHolder itemHolder;
    final RecyclerView.ViewHolder holder;
    final int position;

    BusinessListAlbumItemClickListener(BusinessListAlbumDisplayAdapter adapter, BusinessListAlbumDisplayAdapter.AlbumListViewHolder albumHolder, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        itemHolder = albumHolder;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // the album's photo count is kept as a Long tag on the view
        long selfPortraitNum = ((Long)itemHolder.contentView.getTag()).longValue();
        adapter.itemClickListener.onItemClick(holder.itemView, position, selfPortraitNum);
    }

}
