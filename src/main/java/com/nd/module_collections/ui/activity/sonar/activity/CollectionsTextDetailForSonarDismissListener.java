/*
 * Clears focus from the text detail view whenever the dialog it is attached to closes.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.content.DialogInterface;

/**
 * 文本详情界面dismiss事件监听器
 */
class CollectionsTextDetailForSonarDismissListener implements DialogInterface.OnDismissListener {

	private final CollectionsTextDetailActivityForSonar activity;

	CollectionsTextDetailForSonarDismissListener(CollectionsTextDetailActivityForSonar activity) {

		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reads the activity's textView field, which must be bound before any dialog can be
		// dismissed.
		activity.textView.clearFocus();
	}
}
