/*
 * Records banner closes on the photo list. A manual close sets bannerManualClosed. An upload close
 * stores the given count in uploadCount and then refreshes the upload banner.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.ui.widget.Banner.Banner;

class PhotoListBannerCloseListener implements Banner.BannerCloseListener {

    final CloudalbumlPhotoListActivity activity;

    PhotoListBannerCloseListener(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyManualClosed() {
        this.activity.bannerManualClosed = true;
    }

    @Override
    public void notifyUploadClosed(int i) {
        this.activity.uploadCount = i;
        this.activity.refreshUploadBanner();
    }

}
