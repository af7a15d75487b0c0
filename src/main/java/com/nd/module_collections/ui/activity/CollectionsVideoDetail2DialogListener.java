/*
 * Handles the detail dialog's actions for the second video detail activity. Forward and delete
 * dismiss the dialog, then pass the activity's favorite to its presenter, or toast when it is
 * null. Open dismisses the dialog and navigates to the activity's page URL. Refresh and copy are
 * empty.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 视频详情界面dialog监听器
 */
class CollectionsVideoDetail2DialogListener implements CollectionsDetailDialog
		.ItemClickLintener {

	private final CollectionsDetailDialog dialog;
	private final CollectionsVideoDetailActivity2 activity;

	CollectionsVideoDetail2DialogListener(CollectionsVideoDetailActivity2 activity, CollectionsDetailDialog dialog) {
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
		if (dialog != null) {
			dialog.dismiss();
		}
		// Navigation is skipped when pageUrl is null or empty, so open then only closes the
		// dialog.
		if (!TextUtils.isEmpty(activity.pageUrl)) {
			AppFactory.instance().goPage(activity, activity.pageUrl);
		}
	}
}
