/*
 * Handles the detail dialog's actions for the video detail activity. Forward and delete dismiss
 * the dialog, then pass the activity's favorite to the presenter, or toast when it is null. Open
 * dismisses the dialog and navigates to the activity's page URL. Refresh and copy do nothing.
 */
package com.nd.module_collections.ui.activity;

import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 视频详情界面dialog监听器
 */
class CollectionsVideoDetailDialogListener implements CollectionsDetailDialog
		.ItemClickLintener {

	private final CollectionsDetailDialog dialog;
	private final CollectionsVideoDetailActivity activity;

	CollectionsVideoDetailDialogListener(CollectionsVideoDetailActivity activity,
										 CollectionsDetailDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void forward() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// The favorite is checked only at click time, so a favorite loaded after the dialog opened
		// is still used.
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
		// pageUrl goes to goPage without an emptiness check, so whatever value the activity holds
		// is passed through.
		AppFactory.instance().goPage(activity, activity.pageUrl);

	}
}
