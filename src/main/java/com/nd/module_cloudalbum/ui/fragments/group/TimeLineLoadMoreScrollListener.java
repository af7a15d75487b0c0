/*
 * Loads the next timeline page when the user scrolls down onto the last item, as long as the
 * adapter footer is idle and the loaded photo count is still below the total.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.support.v7.widget.RecyclerView;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;

import java.util.ArrayList;

class TimeLineLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final CloudalbumGroupTimeLineFragment fragment;
    TimeLineLoadMoreScrollListener(CloudalbumGroupTimeLineFragment owner1) {
        fragment = owner1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Any footer state other than 0 stops here; a request sets it to 1, so further scroll
        // events are ignored until it is set back to 0.
        if (fragment.adapter.getFooterState() != 0) {
            return;
        }
        if (fragment.layoutManager.getItemCount() -1 == fragment.layoutManager.findLastVisibleItemPosition()) {
            // Only downward scrolling starts a load, so reaching the end by an upward scroll or a
            // layout pass with dy 0 does nothing.
            if (dy > 0) {
                if (fragment.timeLineItems == null) {
                    return;
                }
                // curTotal at or above total means nothing is left to fetch; e.g. 120 of 120
                // returns, while 80 of 120 goes on to load.
                if (fragment.timeLineItems.getCurTotal() >= fragment.timeLineItems.getTotal()) {
                    return;
                }
                fragment.adapter.setFooterState(1);
                // Pages from the last photo of the last group, asking for 40 more.
                ArrayList<PhotoExt> lastGroup = ((TimeLineItems.TimeLineItem) fragment.timeLineItems.getItems().get(fragment.timeLineItems.getItems().size() -1)).getPhotos();
                fragment.presenter.loadTimeline(fragment.timeLineItems, lastGroup.get(lastGroup.size() - 1).getPhoto().getPhotoId(), "40");
            }
        }
    }
}
