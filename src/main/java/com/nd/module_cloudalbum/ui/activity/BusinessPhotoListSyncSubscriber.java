/*
 * Receives the Boolean result of a sync check. Loading is hidden for both a result and an error,
 * and photos are reloaded only when the result is true. Completion does nothing.
 */
package com.nd.module_cloudalbum.ui.activity;

import rx.Subscriber;

class BusinessPhotoListSyncSubscriber extends Subscriber {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoListSyncSubscriber(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.onSyncResult((Boolean) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.activity.hideLoading();
    }

    public void onSyncResult(Boolean isSuccess) {
        this.activity.hideLoading();
        if (isSuccess) {
            this.activity.loadPhotos();
        }
    }

}
