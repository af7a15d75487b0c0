/*
 * Queries the current task status through PhotoOperator on the IO thread and emits it to the
 * subscriber. A ResourceException goes to onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取任务状态加载者.
 */
class PresenterTaskStatusLoader implements Observable.OnSubscribe<ResultGetTaskStatus> {
    final AlbumPresenterImpl presenter;

    PresenterTaskStatusLoader(AlbumPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super ResultGetTaskStatus> subscriber) {
        loadTaskStatus(subscriber);
    }

    public void loadTaskStatus(Subscriber<? super ResultGetTaskStatus> subscriber) {
        try {
            // Unlike the other loaders here, this call does not use the view's owner.
            ResultGetTaskStatus status = PhotoOperator.getTaskStatus();
            subscriber.onNext(status);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }

}
