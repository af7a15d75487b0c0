/*
 * Forwards a click on an album row to AlbumAdapter's listener. It passes the holder's item view
 * and the position captured when this listener was built.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {
	final AlbumAdapter adapter;
	final RecyclerView.ViewHolder holder;
	final int position;

	AlbumItemClickListener(AlbumAdapter adapter, RecyclerView.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onItemClick(this.holder.itemView, position);
	}
}
