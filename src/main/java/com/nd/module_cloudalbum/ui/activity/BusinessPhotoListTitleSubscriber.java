/*
 * Sets the business photo list's toolbar title from a loaded string, ignoring null or empty values
 * so the current title stays. On error it falls back to the album's own title, which needs the
 * activity's album to be set.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import rx.Subscriber;

class BusinessPhotoListTitleSubscriber extends Subscriber {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoListTitleSubscriber(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.setTitleIfNotEmpty((String) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        this.activity.toolbar.setTitle(this.activity.album.getTitle());
    }

    public void setTitleIfNotEmpty(String title){
        if(!TextUtils.isEmpty(title)){
            this.activity.toolbar.setTitle(title);
        }
    }

}
