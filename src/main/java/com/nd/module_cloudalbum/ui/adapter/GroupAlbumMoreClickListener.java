/*
 * Handles the more button of GroupAlbumDisplayAdapter by calling its moreClickListener, and does
 * nothing when that listener has not been set.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

class GroupAlbumMoreClickListener implements View.OnClickListener {
	final GroupAlbumDisplayAdapter adapter;

	GroupAlbumMoreClickListener(GroupAlbumDisplayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (this.adapter.moreClickListener != null) {
			this.adapter.moreClickListener.onMoreClick();
		}
	}
}
