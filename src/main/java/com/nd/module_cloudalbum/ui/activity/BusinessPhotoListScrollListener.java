/*
 * Scroll listener for the business photo list whose state callback is empty and which does not
 * override onScrolled, so scrolling does nothing here.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.support.v7.widget.RecyclerView;

class BusinessPhotoListScrollListener extends RecyclerView.OnScrollListener {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoListScrollListener(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

}
