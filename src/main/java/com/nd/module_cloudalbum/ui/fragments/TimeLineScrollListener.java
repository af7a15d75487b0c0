/*
 * Starts loading the next page of the timeline when the user scrolls down to its last item. It
 * reads the fragment's adapter footer state, layout manager and timeline items, and passes the id
 * of the last loaded photo to the presenter's loadTimeline.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.support.v7.widget.RecyclerView;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;

import java.util.ArrayList;

class TimeLineScrollListener extends RecyclerView.OnScrollListener {
    final CloudalbumTimeLineFragment fragment;

    TimeLineScrollListener(final CloudalbumTimeLineFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Every part must hold: footer state 0, last item visible, a downward scroll (dy > 0),
        // loaded items present, and fewer loaded than the total. For example, curTotal 40 of total
        // 95 triggers a load, while 95 of 95 does not.
        if (this.fragment.adapter.getFooterState() == 0 && this.fragment.layoutManager.getItemCount() - 1 == this.fragment.layoutManager.findLastVisibleItemPosition() && dy > 0 && this.fragment.timeLineItems != null && this.fragment.timeLineItems.getCurTotal() < this.fragment.timeLineItems.getTotal()) {
            // Setting footer state 1 first makes the check above fail on later scroll events until
            // the state returns to 0, which prevents duplicate requests.
            this.fragment.adapter.setFooterState(1);
            // Relies on the last group and its photo list being non-empty, since get(size - 1) on
            // an empty list throws.
            ArrayList<PhotoExt> photos = ((TimeLineItems.TimeLineItem) this.fragment.timeLineItems.getItems().get(this.fragment.timeLineItems.getItems().size() - 1)).getPhotos();
            String lastId = ((PhotoExt) photos.get(photos.size() - 1)).getPhoto().getPhotoId();
            this.fragment.presenter.loadTimeline(this.fragment.timeLineItems, lastId, "40");
        }

    }
}
