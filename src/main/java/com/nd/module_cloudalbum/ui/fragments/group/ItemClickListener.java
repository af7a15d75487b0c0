/*
 * GroupAlbumDisplayAdapter calls this with a position in the fragment's displayedAlbums. The
 * owner, the album and its position go to the opened screen as extras.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.content.Intent;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.GroupAlbumDisplayAdapter;

/**
 * Opens a tapped group album (one's own portrait album on the portrait screen, others as a photo
 * list); the header's create button opens the create dialog.
 */
class ItemClickListener implements GroupAlbumDisplayAdapter.OnItemClickListener {
    final CloudalbumGroupMainAlbumFragment fragment;

    ItemClickListener(CloudalbumGroupMainAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Out-of-range positions are ignored, so the get(position) call below cannot throw.
        if (position < 0 || position >= fragment.displayedAlbums.size()) {
            return;
        }
        // Any long-press selection is dropped before the list is left.
        fragment.clearSelection();
        Album album = fragment.displayedAlbums.get(position);
        // Category 3 albums that belong to other users open as an ordinary photo list.
        boolean portrait = album.getCategory() == 3 && UserContext.isCurrentUser(album.getUserId());
        Intent intent = new Intent(fragment.getActivity(), portrait ? CloudalbumPortraitActivity.class : CloudalbumlPhotoListActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", fragment.getOwnerUri());
        intent.putExtra("cloudalbum_key_owner_type", fragment.getOwnerType());
        intent.putExtra("album", album);
        intent.putExtra("album_position", position);
        // The two request codes let the fragment tell which screen is returning a result.
        fragment.startActivityForResult(intent, portrait ? 16385 : 257);
    }

    @Override
    public void onMoreClick() {
        fragment.showCreateDialog();
    }
}
