/*
 * Handles the adapter's "more" tap by first removing any showing guide and then opening the main
 * fragment's extra options.
 */
package com.nd.module_cloudalbum.ui.fragments;

import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;

class AlbumMoreListener implements AlbumDisplayAdapter.OnMoreClickListener {
    final CloudalbumMainFragment mainFragment;

    AlbumMoreListener(CloudalbumMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    @Override
    public void onMoreClick() {
        mainFragment.dismissGuide();
        mainFragment.showMoreOptions();
    }
}
