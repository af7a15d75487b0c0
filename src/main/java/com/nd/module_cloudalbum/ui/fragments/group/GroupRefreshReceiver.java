package com.nd.module_cloudalbum.ui.fragments.group;

import com.nd.android.commons.bus.EventReceiver;

/** Bus events of the group page: a refresh of the albums, of the timeline, or an upload done. */
class GroupRefreshReceiver implements EventReceiver {
    final CloudalbumGroupContainerFragment fragment;

    GroupRefreshReceiver(CloudalbumGroupContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String event, Object data) {
        if (fragment.getActivity() == null) {
            return;
        }
        if ("action_refresh_class_time_line".equals(event)) {
            fragment.refreshTimeLineFromBus();
        } else {
            fragment.refreshAlbumFromBus();
            fragment.refreshTimeLineFromBus();
        }
    }
}
