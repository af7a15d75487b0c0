/*
 * Turns a praise result into an event on the "action_ispraise_photolist" bus channel. Only a true
 * result posts anything. The event value is true when currentPhotoId is non-empty and equals
 * praisedPhotoId, and false otherwise. sendPraise fills currentPhotoId with its source argument
 * and praisedPhotoId with the photo id. Completion and error signals are ignored.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;

import rx.Subscriber;

class StaggeredPraiseResultSubscriber extends Subscriber{

    final StaggeredWorksAdapter.PhotoViewHolder holder;
    final String currentPhotoId;
    final String praisedPhotoId;

    public StaggeredPraiseResultSubscriber(StaggeredWorksAdapter.PhotoViewHolder holder, String currentPhotoId, String praisedPhotoId){
        this.holder = holder;
        this.currentPhotoId = currentPhotoId;
        this.praisedPhotoId = praisedPhotoId;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // The emitted value must be a non-null Boolean, because the check in postPraiseStatus
        // unboxes it.
        postPraiseStatus((Boolean)o);
    }

    public void postPraiseStatus(Boolean isPraise){
        if (isPraise) {
            if (!TextUtils.isEmpty(currentPhotoId) && currentPhotoId.equals(praisedPhotoId)) {
                EventBus.postEvent("action_ispraise_photolist", true);
            } else {
                EventBus.postEvent("action_ispraise_photolist", false);
            }
        }
    }
}
