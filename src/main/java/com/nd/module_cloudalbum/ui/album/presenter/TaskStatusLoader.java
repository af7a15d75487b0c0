/*
 * Fetches the current task status once through PhotoOperator.getTaskStatus and emits it.
 * TaskStatusPresenter runs this on the io scheduler, and TaskStatusSubscriber shows the result on
 * the main thread. Unlike the other loaders, the request takes no album or owner.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class TaskStatusLoader implements Observable.OnSubscribe {
    final TaskStatusPresenter presenter;

    TaskStatusLoader(TaskStatusPresenter taskStatusPresenter) {
        this.presenter = taskStatusPresenter;
    }

    @Override
    public void call(Object subscriber) {
        fetchTaskStatus((Subscriber) subscriber);
    }

    public void fetchTaskStatus(Subscriber<? super ResultGetTaskStatus> subscriber) {
        try {
            subscriber.onNext(PhotoOperator.getTaskStatus());
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
