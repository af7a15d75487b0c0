/*
 * Called through the adapter's LoadMoreListener, it refreshes the count of selected photos shown
 * by the host activity and enables the fragment's actions only when at least one photo is
 * selected.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.support.v4.app.FragmentActivity;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;

class TimeLineSelectionListener implements TimeLineAdapter.LoadMoreListener {
    final CloudalbumGroupTimeLineFragment fragment;
    TimeLineSelectionListener(CloudalbumGroupTimeLineFragment owner1) {
        fragment = owner1;
    }

    @Override
    public void onLoadMore() {
        FragmentActivity activity = fragment.getActivity();
        // The count text is updated only when the host is a CloudalbumGroupPageActivity with a
        // selectedCountView, while the actions are updated in every case.
        if (activity != null && activity instanceof CloudalbumGroupPageActivity) {
            if (((CloudalbumGroupPageActivity) activity).selectedCountView != null) {
                ((CloudalbumGroupPageActivity) activity).selectedCountView.setText(String.format(fragment.getActivity().getString(R.string.cloudalbum_timeline_selectedcount), fragment.adapter.getSelectedPhotos().size()));
            }
        }
        fragment.setActionsEnabled(fragment.adapter.getSelectedPhotos().size() > 0);
    }
}
