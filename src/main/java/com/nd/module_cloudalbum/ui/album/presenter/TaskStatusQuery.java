/*
 * Queries the photo task status for PortraitPresenter.loadTaskStatus and emits the single result
 * to PortraitTaskStatusSubscriber on the main thread. A ResourceException goes to onError, and
 * completion is signalled afterwards either way.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.PhotoOperator;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class TaskStatusQuery implements Observable.OnSubscribe
{
    final PortraitPresenter presenter;
    
    
    TaskStatusQuery(PortraitPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    @Override
    public void call(Object o)
    {
        // The raw OnSubscribe interface passes the subscriber as Object, so it is cast back to its
        // typed form.
        fetchTaskStatus((Subscriber<? super ResultGetTaskStatus>) o);
    }

    public void fetchTaskStatus(Subscriber<? super ResultGetTaskStatus> subscriber)
    {
        ResultGetTaskStatus taskStatus = null;

        try {
            taskStatus = PhotoOperator.getTaskStatus();

            subscriber.onNext(taskStatus);
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }
}
