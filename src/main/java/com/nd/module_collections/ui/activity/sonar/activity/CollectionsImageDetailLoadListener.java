/*
 * Drives the image detail screen's progress overlay while the image loader works. Start shows the
 * overlay at 0%, progress updates set the percentage, and completion or failure hides it, with
 * failure also showing a toast. On success it stores the loaded URI in the activity.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片详情界面图片加载监听器
 */
class CollectionsImageDetailLoadListener implements ImageLoaderHelper
		.ImageLoadListener {
	private final CollectionsImageDetailActivityForSonar activity;

	CollectionsImageDetailLoadListener(CollectionsImageDetailActivityForSonar activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Showing the overlay also blocks tap-to-open until loading ends.
		activity.background.setVisibility(View.VISIBLE);
		activity.progressView.setText("0%");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Hiding the overlay on failure lets taps through again, although the image may be empty.
		activity.background.setVisibility(View.GONE);
		Toast.makeText(activity, activity.getString(R.string.collections_load_image_failed),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.background.setVisibility(View.GONE);
		// Hiding the overlay unlocks tap-to-open, which requires that the overlay is not shown.
		activity.loadedUrl = imageUri;
	}

	/**
	 * Cancellation leaves the overlay as it is.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onProgressChanged(long bytesWrite, long totalSize) {

	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// A zero total is skipped to avoid dividing by zero; 512 of 2048 shows 25%, using integer
		// division.
		if (total != 0) {
			activity.progressView.setText(current * 100 / total + "%");
		}
	}
}
