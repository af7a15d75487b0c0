/*
 * Scroll listener for the business list whose two callbacks pass straight to the base
 * RecyclerView.OnScrollListener implementations, so scrolling triggers nothing of its own here.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.support.v7.widget.RecyclerView;

class BusinessListScrollListener extends RecyclerView.OnScrollListener {

    final CloudalbumBusinessListActivity activity;

    BusinessListScrollListener(CloudalbumBusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
