/*
 * Shows the loaded portrait name in userNameView, falling back to the raw userId when the name is
 * null or empty. Errors and completion change nothing, so after a failed lookup the view keeps its
 * earlier text.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import rx.Subscriber;

class PhotoListPortraitSubscriber extends Subscriber {

    final CloudalbumlPhotoListActivity activity;

    PhotoListPortraitSubscriber(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.setPortraitName((String) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    public void setPortraitName(String name){
        if(!TextUtils.isEmpty(name)){
            this.activity.userNameView.setText(name);
        }else {
            this.activity.userNameView.setText(this.activity.userId);
        }
    }

}
