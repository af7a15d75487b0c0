/*
 * Forwards a long press on a photo to the hosting scan-photo activity, and reports the press as
 * consumed only when it was forwarded.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;

class PhotoLongClickListener implements View.OnLongClickListener {
    final CloudalbumScanPhotoFragment fragment;

    PhotoLongClickListener(final CloudalbumScanPhotoFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public boolean onLongClick(View view) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            try {
                // If the fragment sits in another activity, this cast throws ClassCastException.
                // The catch prints the trace and the method falls through to return false, leaving
                // the long press unconsumed.
                CloudalbumScanPhotoActivity scanActivity = (CloudalbumScanPhotoActivity) activity;
                if (scanActivity != null) {
                    scanActivity.onPhotoLongClicked();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
