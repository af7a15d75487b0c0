/*
 * Fetches the praise result for one id through PraiseService.getPraiseResult, with the album owner
 * read from the presenter's view, and emits it for AdmirerListPresenter.loadPraise. A
 * ResourceException goes to onError instead, so this method sends at most one event.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.service.PraiseService;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PraiseOnSubscribe implements Observable.OnSubscribe<ResultGetPraise> {
    final AdmirerListPresenter presenter;
    final String id;

    PraiseOnSubscribe(AdmirerListPresenter presenter, String id) {
        this.presenter = presenter;
        this.id = id;
    }

    @Override
    public void call(Subscriber<? super ResultGetPraise> subscriber) {
        fetchPraise(subscriber);
    }

    public void fetchPraise(Subscriber<? super ResultGetPraise> subscriber) {
        List<String> ids = new ArrayList<>();
        ResultGetPraise resultGetPraise = null;
        try {
            // Runs on the io scheduler set by loadPraise, so the view getter is called off the
            // main thread.
            resultGetPraise = PraiseService.getPraiseResult(id, presenter.view.getAlbumOwner());
            subscriber.onNext(resultGetPraise);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

    }
}
