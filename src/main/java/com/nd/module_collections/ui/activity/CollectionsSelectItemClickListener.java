/*
 * Forwards list item clicks to the select activity's selectItem after shifting the position down
 * by one.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 收藏选择界面item点击监听器
 */
class CollectionsSelectItemClickListener implements AdapterView.OnItemClickListener {

	private final CollectionsSelectActivity activity;

	CollectionsSelectItemClickListener(CollectionsSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position is reduced by one before use: tapping position 3 selects index 2.
		activity.selectItem(position - 1);
	}
}
