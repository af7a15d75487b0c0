/*
 * Applies one praise action to an album remotely for the view's current owner and emits the
 * Boolean the service returns. PraisePresenter.praise runs it on the io scheduler, and
 * PraiseSubscriber reads the result together with the same action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.service.PraiseService;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class PraiseSender implements Observable.OnSubscribe {
    final PraisePresenter presenter;
    final String albumId;
    final PraiseAction action;

    PraiseSender(PraisePresenter praisePresenter, String albumId, PraiseAction praiseAction) {
        this.presenter = praisePresenter;
        this.albumId = albumId;
        this.action = praiseAction;
    }

    @Override
    public void call(Object subscriber) {
        sendPraise((Subscriber) subscriber);
    }

    public void sendPraise(Subscriber<? super Boolean> subscriber) {
        try {
            // The owner is read from the view when this runs on the io thread.
            subscriber.onNext(PraiseService.applyPraiseAction(this.albumId, this.action, this.presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
