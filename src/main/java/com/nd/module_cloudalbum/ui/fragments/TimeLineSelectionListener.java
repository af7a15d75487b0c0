/*
 * On each onLoadMore callback from the timeline adapter, updates the selected-photo count shown by
 * the main activity. It also enables the fragment's operations only while at least one photo is
 * selected.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.support.v4.app.FragmentActivity;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;

class TimeLineSelectionListener implements TimeLineAdapter.LoadMoreListener {
    final CloudalbumTimeLineFragment fragment;

    TimeLineSelectionListener( final CloudalbumTimeLineFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onLoadMore() {
        FragmentActivity activity = this.fragment.getActivity();
        // The count text is only set when the host is CloudalbumMainActivity and its count view
        // exists; enabling operations still runs in any host.
        if (activity != null && activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity) activity).selectedCountView != null) {
            ((CloudalbumMainActivity) activity).selectedCountView.setText(String.format(this.fragment.getActivity().getString(R.string.cloudalbum_timeline_selectedcount), this.fragment.adapter.getSelectedPhotos().size()));
        }

        this.fragment.setOperationEnabled(this.fragment.adapter.getSelectedPhotos().size() > 0);
    }
}
