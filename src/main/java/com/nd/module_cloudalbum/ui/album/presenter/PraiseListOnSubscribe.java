/*
 * Fetches one page of praise results for AdmirerListPresenter.loadPraises and emits it. A
 * ResourceException is passed to onError instead, so at most one event comes from this method.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.service.PraiseService;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class PraiseListOnSubscribe implements Observable.OnSubscribe<ResultGetPraise> {
    final AdmirerListPresenter presenter;
    final String ownerId;
    final int page;

    PraiseListOnSubscribe(AdmirerListPresenter presenter, String ownerId, int page) {
        this.presenter = presenter;
        this.ownerId = ownerId;
        this.page = page;
    }

    @Override
    public void call(Subscriber<? super ResultGetPraise> subscriber) {
        fetchPraises(subscriber);
    }

    public void fetchPraises(Subscriber<? super ResultGetPraise> subscriber) {
        List<String> ids = new ArrayList<>();
        ResultGetPraise resultGetPraise = null;
        try {
            //获取点赞列表接口
            resultGetPraise = PraiseService.getPraiseResultPage(ownerId, page * 20, 20, presenter.view.getAlbumOwner());
            subscriber.onNext(resultGetPraise);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

    }
}
