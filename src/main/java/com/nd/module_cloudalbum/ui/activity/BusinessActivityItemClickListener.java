/*
 * Opens the business list screen for a tapped catalog position. The adapter's current catalogs are
 * first put into the shared CatalogCache, so they are there before the next screen starts. The
 * activity's owner id and album owner are then passed along with the position.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.view.View;

import com.nd.module_cloudalbum.sdk.data.CatalogCache;
import com.nd.module_cloudalbum.ui.adapter.BusinessAlbumDisplayAdapter;

class BusinessActivityItemClickListener implements BusinessAlbumDisplayAdapter.ItemClickListener {

    final CloudalbumBusinessActivity activity;

    BusinessActivityItemClickListener(CloudalbumBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int pos) {
        CatalogCache.getInstance().setCatalogs(this.activity.displayAdapter.getCatalogs());
        CloudalbumBusinessListActivity.start(this.activity, pos, true, this.activity.ownerId, this.activity.albumOwner);
    }

}
