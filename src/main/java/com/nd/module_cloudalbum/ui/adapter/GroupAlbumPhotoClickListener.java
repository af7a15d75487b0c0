/*
 * Forwards a click on a group-album photo to GroupAlbumDisplayAdapter's photoClickListener. It
 * passes the holder's item view and the position fixed when this listener was constructed.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GroupAlbumPhotoClickListener implements View.OnClickListener {
	final GroupAlbumDisplayAdapter adapter;
	final RecyclerView.ViewHolder holder;
	final int position;

	GroupAlbumPhotoClickListener(GroupAlbumDisplayAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		this.adapter.photoClickListener.onItemClick(this.holder.itemView, position);
	}
}
