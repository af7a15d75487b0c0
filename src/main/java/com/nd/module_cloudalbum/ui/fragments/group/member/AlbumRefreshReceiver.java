/*
 * Bus receiver that makes the member album fragment reload its albums after a successful photo
 * upload or an album deletion, and ignores any other event name.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import com.nd.android.commons.bus.EventReceiver;

class AlbumRefreshReceiver implements EventReceiver{

    final CloudalbumGroupMemberAlbumFragment fragment;

    AlbumRefreshReceiver(CloudalbumGroupMemberAlbumFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String eventName, Object data) {
        // No reload starts for a fragment that is already detached.
        if (fragment == null || fragment.isDetached()) {
            return;
        }

        switch (eventName) {
            case "action_upload_photo_success":
                fragment.loadAlbums();
                break;
            case "action_delete_album":
                fragment.loadAlbums();
                break;
            default:
                break;
        }
    }
}
