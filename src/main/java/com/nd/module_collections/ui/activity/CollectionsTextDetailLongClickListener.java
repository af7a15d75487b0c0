/*
 * On a long press, tints the text view half-transparent, and runs the activity's long-click
 * handling only when the text is not blank.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.R;

/**
 * 文本详情界面长按监听器
 */
class CollectionsTextDetailLongClickListener implements View.OnLongClickListener {

	private final CollectionsTextDetailActivity activity;

	CollectionsTextDetailLongClickListener(CollectionsTextDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.textView.setBackgroundResource(R.color.transparent_half);
		// Whitespace-only text such as "  " trims to length 0, so only the tint applies.
		if (activity.textView.getText().toString().toString().trim().length() > 0) {
			activity.handleTextLongClick();
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
