/*
 * Forwards a click on a group-album item to GroupAlbumDisplayAdapter's itemClickListener. It
 * passes the holder's item view and the position fixed when this listener was constructed.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GroupAlbumItemClickListener implements View.OnClickListener {
	final GroupAlbumDisplayAdapter adapter;
	final RecyclerView.ViewHolder holder;
	final int position;

	GroupAlbumItemClickListener(GroupAlbumDisplayAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		this.adapter.itemClickListener.onItemClick(this.holder.itemView, position);
	}
}
