/*
 * Closes the owning search activity whenever its SearchView reports a close.
 */
package com.nd.module_collections.ui.activity;

import android.support.v7.widget.SearchView;

/**
 * 搜索界面关闭后的监听器
 */
class CollectionsSearchCloseListener implements SearchView.OnCloseListener {
	private final CollectionsSearchActivity activity;

	CollectionsSearchCloseListener(CollectionsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onClose() {
		activity.finish();
		// Returning true tells SearchView the close was handled, so its default clearing is
		// skipped.
		return true;
	}
}
