/*
 * Handles the detail dialog's actions for the text detail screen. Forward and delete first dismiss
 * the dialog, then pass the activity's favorite to its presenter, or show a tip toast when the
 * favorite is null. Refresh, copy and open are empty, so those choices do nothing.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;

/**
 * 文本详情界面dialog监听器
 */
class CollectionsTextDetailForSonarDialogListener implements CollectionsDetailDialog
		.ItemClickLintener {

	private final CollectionsDetailDialog dialog;
	private final CollectionsTextDetailActivityForSonar activity;

	CollectionsTextDetailForSonarDialogListener(CollectionsTextDetailActivityForSonar activity, CollectionsDetailDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void forward() {
		// A null dialog skips the dismissal, but the action still runs.
		if (dialog != null) {
			dialog.dismiss();
		}
		// The favorite is read from the activity at click time, not when the dialog was created.
		if (activity.favorite == null) {
			Toast.makeText(activity, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
		} else {
			activity.presenter.forward(activity, activity.favorite);
		}
	}

	@Override
	public void delete() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (activity.favorite == null) {
			Toast.makeText(activity, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
		} else {
			activity.presenter.delete(activity.favorite);
		}
	}

	@Override
	public void copy() {
	}

	@Override
	public void open() {
	}
}
