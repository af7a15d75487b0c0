/*
 * Passes an album action event from the adapter to the owning main fragment, which receives the
 * album at the tapped index of its shared album list.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.view.View;

import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;

class AlbumActionListener implements AlbumDisplayAdapter.OnAlbumActionListener {
    final CloudalbumMainFragment mainFragment;

    AlbumActionListener(CloudalbumMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onAlbumAction(View itemView, int position) {
        // With no album list loaded there is nothing to act on; otherwise position must be a valid
        // index into albums.
        if (null == mainFragment.albums) {
            return;
        }
        mainFragment.handleAlbumAction(mainFragment.albums.get(position));
    }
}
