/*
 * Opens the screen for a tapped album and marks an album for editing on long press, using the main
 * fragment's album list, adapter and owner fields. A click is routed by the album's category:
 * category 3 opens the portrait screen for the current user and the photo list for anyone else,
 * category 4 opens the photo list with the matching pilot album info attached, and all others open
 * the plain photo list. Each launch passes the owner uri, owner type, album and position, and
 * starts for a result on the fragment.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;

class AlbumItemListener implements AlbumDisplayAdapter.OnAlbumClickListener{
    final CloudalbumMainFragment mainFragment;

    AlbumItemListener(CloudalbumMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The edit position is read before dismissGuide so that the album currently in edit mode
        // can be excluded below.
        int editPosition = mainFragment.albumAdapter.getEditPosition();
        mainFragment.dismissGuide();
        // Taps on the album being edited, or on a position outside the list, open nothing; the
        // guide is dismissed either way.
        if (editPosition != position && position >= 0 && position < mainFragment.albums.size()) {
            if (mainFragment.albums.get(position).getCategory() == 3) {
                // Only the owner's own category-3 album opens the portrait screen; other viewers
                // get the ordinary photo list for it.
                if(UserContext.isCurrentUser(mainFragment.ownerUri)) {
                    Intent intent = new Intent(mainFragment.getActivity(), CloudalbumPortraitActivity.class);
                    intent.putExtra("cloudalbum_key_owner_uri", mainFragment.ownerUri);
                    intent.putExtra("cloudalbum_key_owner_type", mainFragment.ownerType);
                    intent.putExtra("album", mainFragment.albums.get(position));
                    intent.putExtra("album_position", position);
                    // This launch uses request code 16385, while every other branch uses 257, so
                    // the two screens return results under different codes.
                    mainFragment.startActivityForResult(intent, 16385);
                }else{
                    Intent intent = new Intent(mainFragment.getActivity(), CloudalbumlPhotoListActivity.class);
                    intent.putExtra("cloudalbum_key_owner_uri", mainFragment.ownerUri);
                    intent.putExtra("cloudalbum_key_owner_type", mainFragment.ownerType);
                    intent.putExtra("album", mainFragment.albums.get(position));
                    intent.putExtra("album_position", position);
                    mainFragment.startActivityForResult(intent, 257);
                }
            } else if(mainFragment.albums.get(position).getCategory() == 4) {
                Intent intent = new Intent(mainFragment.getActivity(), CloudalbumlPhotoListActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mainFragment.ownerUri);
                intent.putExtra("cloudalbum_key_owner_type", mainFragment.ownerType);
                intent.putExtra("album", mainFragment.albums.get(position));
                // The loop has no break, so if several entries share the album's pilot id the last
                // one wins; with no match the extra is simply left out.
                for(int i = 0; i < mainFragment.pilotAlbumExts.size(); i++) {
                    // getPilotAlbumId() on the pilot entry is the receiver of equals, so it must
                    // not be null.
                    if(mainFragment.pilotAlbumExts.get(i).getPilotAlbum().getPilotAlbumId().equals(mainFragment.albums.get(position).getPilotAlbumId())) {
                        intent.putExtra("pilot_album_info", mainFragment.pilotAlbumExts.get(i));
                    }
                }
                intent.putExtra("album_position", position);
                mainFragment.startActivityForResult(intent, 257);
            } else {
                Intent intent = new Intent(mainFragment.getActivity(), CloudalbumlPhotoListActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mainFragment.ownerUri);
                intent.putExtra("cloudalbum_key_owner_type", mainFragment.ownerType);
                intent.putExtra("album", mainFragment.albums.get(position));
                intent.putExtra("album_position", position);
                mainFragment.startActivityForResult(intent, 257);
            }
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        // Only category-0 albums can enter edit mode; the position is stored on the adapter and
        // the whole list redrawn so the edit state appears.
        if(null != mainFragment.albums && mainFragment.albums.get(position).getCategory() == 0){
            mainFragment.albumAdapter.setEditPosition(position);
            mainFragment.albumAdapter.notifyDataSetChanged();
        }
    }
}
