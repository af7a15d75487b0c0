/*
 * Reacts to an upgrade check by possibly reloading the photo list. Errors and completion are
 * ignored.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.sdk.sync.settings.SyncSettings;

import rx.Subscriber;

class BusinessPhotoListUpgradeSubscriber extends Subscriber {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoListUpgradeSubscriber(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.handleUpgradeCheck((Boolean) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    public void handleUpgradeCheck(Boolean hasUpgrade){
        // Photos reload when an upgrade exists and either the album was not yet flagged as
        // upgradeable or auto sync is on. For example, hasUpgrade true with the album flagged and
        // auto sync off gives false, so nothing reloads.
        boolean flag = hasUpgrade && (!this.activity.album.isHasUpgrade() || SyncSettings.getInstance().isAutoSync());
        if(flag){
            this.activity.loadPhotos();
        }
    }

}
