/*
 * On a long press, tints the text view half-transparent, and triggers the activity's long-click
 * handling only when the text is not blank.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.view.View;

import com.nd.module_collections.R;

/**
 * 文本详情界面长按监听器
 */
class CollectionsTextDetailForSonarLongClickListener implements View.OnLongClickListener {

	private final CollectionsTextDetailActivityForSonar activity;

	CollectionsTextDetailForSonarLongClickListener(CollectionsTextDetailActivityForSonar activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.textView.setBackgroundResource(R.color.transparent_half);
		// Text such as "  " trims to empty, so only the tint applies.
		if (activity.textView.getText().toString().toString().trim().length() > 0) {
			activity.handleTextLongClick();
		}
		// Consuming the event keeps a click from following the long press.
		return true;
	}
}
