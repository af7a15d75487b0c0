package com.nd.module_cloudalbum.ui.fragments.group;

import android.view.View;

import com.nd.module_cloudalbum.ui.adapter.GroupAlbumDisplayAdapter;

/** The delete button of the selected album asks to confirm; onAlbumDeleted then drops that entry. */
class ItemDeleteListener implements GroupAlbumDisplayAdapter.OnItemActionListener {
    final CloudalbumGroupMainAlbumFragment fragment;

    ItemDeleteListener(CloudalbumGroupMainAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        fragment.deletePosition = position;
        fragment.showDeleteDialog(fragment.displayedAlbums.get(position));
    }
}
