/*
 * Clears focus from the text detail activity's text view whenever the attached dialog is
 * dismissed.
 */
package com.nd.module_collections.ui.activity;

import android.content.DialogInterface;

/**
 * 文本详情界面dismiss事件监听器
 */
class CollectionsTextDetailDismissListener implements DialogInterface.OnDismissListener {

	private final CollectionsTextDetailActivity activity;

	CollectionsTextDetailDismissListener(CollectionsTextDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reads the activity's textView field directly, so it must be bound before any dialog can
		// close.
		activity.textView.clearFocus();
	}
}
