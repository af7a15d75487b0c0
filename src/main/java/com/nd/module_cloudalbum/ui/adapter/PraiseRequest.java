/*
 * Applies a praise action to a photo through the praise service for the adapter's owner and emits
 * the service's Boolean result. It is the observable source that sendPraise subscribes on an IO
 * thread. A ResourceException is printed and passed to onError, and onCompleted is then called
 * either way. Other exceptions are not caught here.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.service.PraiseService;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class PraiseRequest implements Observable.OnSubscribe<Boolean>{

    final StaggeredWorksAdapter.PhotoViewHolder holder;
    final String photoId;
    final PraiseAction action;

    public PraiseRequest(StaggeredWorksAdapter.PhotoViewHolder holder, String photoId, PraiseAction action){
        this.holder = holder;
        this.photoId = photoId;
        this.action = action;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        requestPraise(subscriber);
    }

    public void requestPraise(Subscriber<? super Boolean> subscriber){
        try {
            Boolean praiseResult = PraiseService.applyPraiseAction(photoId, action, holder.adapter.owner);
            subscriber.onNext(praiseResult);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }
}
