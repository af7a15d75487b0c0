/*
 * Handles album selection by recording the tapped position on the main fragment and passing it the
 * album at that index.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.view.View;

import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;

class AlbumSelectListener implements AlbumDisplayAdapter.OnAlbumSelectListener {
    final CloudalbumMainFragment mainFragment;

    AlbumSelectListener(CloudalbumMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    @Override
    public void onAlbumSelect(View itemView, int position) {
        // Selections made before the album list is loaded are ignored.
        if (null == mainFragment.albums) {
            return;
        }
        // The position is kept on the fragment together with the album handed to selectAlbum.
        mainFragment.selectedAlbumPosition = position;
        mainFragment.selectAlbum(mainFragment.albums.get(position));
    }
}
