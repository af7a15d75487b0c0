/*
 * Opens the photo list for the album tapped in the business list. It passes the album at that
 * position in the activity's albums list, the current catalog id, the self-portrait count reported
 * by the adapter, the position and the album owner.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.adapter.BusinessListAlbumDisplayAdapter;

class BusinessListAlbumClickListener implements BusinessListAlbumDisplayAdapter.ItemClickListener {

    final CloudalbumBusinessListActivity activity;

    BusinessListAlbumClickListener(CloudalbumBusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position, long selfPortraitNum) {
        CloudalbumBusinessPhotoListActivity.start(this.activity, (Album) this.activity.albums.get(position), this.activity.catalogId, selfPortraitNum, position, this.activity.getAlbumOwner());
    }

}
