/*
 * Applies a catalog picked from the class popup by putting its title into the title view and its
 * id into the activity's catalogId. The refresh spinner is then shown and a refresh runs.
 * catalogId is set before onRefresh, so the reload uses the new catalog.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.ui.widget.BusinessListAlbumClassPop;

class BusinessListClassClickListener implements BusinessListAlbumClassPop.OnClassItemClickListener {

    final CloudalbumBusinessListActivity activity;

    BusinessListClassClickListener(CloudalbumBusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClassItemClick(Catalog catalog) {
        this.activity.classTitleView.setText(catalog.getTitle());
        this.activity.catalogId = catalog.getCatalog_id();
        this.activity.refreshLayout.setRefreshing(true);
        this.activity.onRefresh();
    }

}
