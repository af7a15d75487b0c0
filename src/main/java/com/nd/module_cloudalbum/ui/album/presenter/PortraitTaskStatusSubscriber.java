/*
 * Passes a task status result to the portrait view. Completion and errors are ignored, so a failed
 * query leaves the view unchanged.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

import rx.Subscriber;

class PortraitTaskStatusSubscriber extends Subscriber
{
    final PortraitPresenter presenter;

    PortraitTaskStatusSubscriber(PortraitPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o)
    {
        deliverTaskStatus((ResultGetTaskStatus) o);
    }
    
    public void deliverTaskStatus(ResultGetTaskStatus taskStatus)
    {
        // Receives at most one value, since TaskStatusQuery emits once per subscription.
        presenter.view.showTaskStatus(taskStatus);
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
    }
}
