/*
 * Passes a long press on a comment row to the adapter's long-click listener along with the
 * captured position.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener{
	final CommentAdapter adapter;
	final int position;

	CommentLongClickListener(CommentAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		this.adapter.longClickListener.onItemLongClick(position, view);
		// Returning false marks the long press as not consumed.
		return false;
	}
}
