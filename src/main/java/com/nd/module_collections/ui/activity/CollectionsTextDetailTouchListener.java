/*
 * Resets the text view's background to transparent on every touch, undoing the half-transparent
 * tint set by a long press.
 */
package com.nd.module_collections.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.nd.module_collections.R;

/**
 * 文本详情界面touch事件监听器
 */
class CollectionsTextDetailTouchListener implements View.OnTouchListener {

	private final CollectionsTextDetailActivity activity;

	CollectionsTextDetailTouchListener(CollectionsTextDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.textView.setBackgroundResource(R.color.transparent);
		// Returning false leaves the event unconsumed, so long-press and click handling still
		// receive it.
		return false;
	}
}
