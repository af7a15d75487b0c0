/*
 * Opens the fragment's rename dialog for the album at the clicked position. The position is not
 * range-checked, so the adapter must pass one within displayedAlbums.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.view.View;

import com.nd.module_cloudalbum.ui.adapter.GroupAlbumDisplayAdapter;

class ItemRenameListener implements GroupAlbumDisplayAdapter.OnItemActionListener {
    final CloudalbumGroupMainAlbumFragment fragment;

    ItemRenameListener(CloudalbumGroupMainAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        fragment.showRenameDialog(fragment.displayedAlbums.get(position));
    }
}
