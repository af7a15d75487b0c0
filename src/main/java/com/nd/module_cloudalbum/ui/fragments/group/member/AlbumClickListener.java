/*
 * Turns a tap on an album in the group member album list into a screen launch for that album. The
 * album is read from the fragment's albums list by position. Each launch passes the owner's user
 * id, a user owner type, the album and its position. Launches go through the fragment's
 * startActivityForResult, so the fragment receives the result.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.content.Intent;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.adapter.GroupMemberAlbumListAdapter;

class AlbumClickListener implements GroupMemberAlbumListAdapter.AlbumItemClickListener{

    final CloudalbumGroupMemberAlbumFragment fragment;

    AlbumClickListener(CloudalbumGroupMemberAlbumFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against a stale or out-of-range position, such as a click delivered after the
        // list shrank: position 5 with 5 albums returns without launching anything.
        if (position < 0 || position >= fragment.albums.size() || fragment.albums.get(position) == null) {
            return;
        }

        Album album = fragment.albums.get(position);
        String ownerUri = album.getUserId();
        if (album.getCategory() == 3) {
            // Category 3 albums open the portrait screen with request code 16385 only when the
            // owner is the current user. Albums of that category owned by others, and albums of
            // every other category, open the ordinary photo list with request code 257, so the two
            // kinds of result can be told apart.
            if (UserContext.isCurrentUser(ownerUri)) {
                //点击进入头像相册（有设置头像权限）
                Intent intent = new Intent(fragment.getActivity(), CloudalbumPortraitActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
                intent.putExtra("cloudalbum_key_owner_type", "OWNER_TYPE_USER");
                intent.putExtra("album", album);
                intent.putExtra("album_position", position);
                fragment.startActivityForResult(intent, 16385);

            } else {
                //点击进入相册（没有设置头像权限）
                Intent intent = new Intent(fragment.getActivity(), CloudalbumlPhotoListActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
                intent.putExtra("cloudalbum_key_owner_type", "OWNER_TYPE_USER");
                intent.putExtra("album", album);
                intent.putExtra("album_position", position);
                fragment.startActivityForResult(intent, 257);
            }
        } else {
            //点击进日常相册
            Intent intent = new Intent(fragment.getActivity(), CloudalbumlPhotoListActivity.class);
            intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
            intent.putExtra("cloudalbum_key_owner_type", "OWNER_TYPE_USER");
            intent.putExtra("album", album);
            intent.putExtra("album_position", position);
            fragment.startActivityForResult(intent, 257);
        }
    }
}
