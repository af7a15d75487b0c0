/*
 * Resets the text view's background to transparent on each touch, clearing the tint that a long
 * press applied.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.module_collections.R;

/**
 * 文本详情界面touch事件监听器
 */
class CollectionsTextDetailForSonarTouchListener implements View.OnTouchListener {

	private final CollectionsTextDetailActivityForSonar activity;

	CollectionsTextDetailForSonarTouchListener(CollectionsTextDetailActivityForSonar activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.textView.setBackgroundResource(R.color.transparent);
		// Returning false lets the touch continue on to the view's own long-press and click
		// handling.
		return false;
	}
}
