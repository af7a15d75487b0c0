/*
 * Each tap on the photo toggles the hosting scan-photo activity's bars by flipping its barsHidden
 * flag and asking it to update the bars.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapToggleListener implements PhotoViewAttacher.OnPhotoTapListener {
    final CloudalbumScanPhotoFragment fragment;

    PhotoTapToggleListener(final CloudalbumScanPhotoFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null && activity instanceof CloudalbumScanPhotoActivity) {
            CloudalbumScanPhotoActivity scanActivity = (CloudalbumScanPhotoActivity) activity;
            // The flag is flipped before updateBarsVisibility is called, so that call sees the new
            // value; in any other host activity the tap is ignored.
            scanActivity.barsHidden = !scanActivity.barsHidden;
            scanActivity.updateBarsVisibility();
        }
    }
}
