/*
 * Queries the photo task status on the subscribing thread for an AlbumPresenter and emits the
 * result. A ResourceException is passed to onError, and completion is still signalled afterwards.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class TaskStatusFetcher implements Observable.OnSubscribe
{
    final AlbumPresenter presenter;
    
    
    TaskStatusFetcher(AlbumPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override
    public void call(Object o)
    {
        fetchTaskStatus((Subscriber<? super ResultGetTaskStatus>) o);
    }

    public void fetchTaskStatus(Subscriber<? super ResultGetTaskStatus> subscriber)
    {
        ResultGetTaskStatus taskStatus = null;

        try {
            taskStatus = PhotoOperator.getTaskStatus();

            // The result is emitted without a null check.
            subscriber.onNext(taskStatus);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }
}
