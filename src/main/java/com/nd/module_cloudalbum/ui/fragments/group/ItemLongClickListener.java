package com.nd.module_cloudalbum.ui.fragments.group;

import android.view.View;

import com.nd.module_cloudalbum.ui.adapter.GroupAlbumDisplayAdapter;

/** A long press on a group's own album (category 0) selects it, which shows rename and delete. */
class ItemLongClickListener implements GroupAlbumDisplayAdapter.OnItemLongClickListener {
    final CloudalbumGroupMainAlbumFragment fragment;

    ItemLongClickListener(CloudalbumGroupMainAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (position >= 0 && position < fragment.displayedAlbums.size() && fragment.displayedAlbums.get(position).getCategory() == 0) {
            fragment.adapter.setSelectedPosition(position);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
