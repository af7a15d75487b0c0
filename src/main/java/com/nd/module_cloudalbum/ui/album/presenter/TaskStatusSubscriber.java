/*
 * Passes each fetched task status straight to the view's showTaskStatus on the main thread.
 * Completion and errors do nothing here, so after a failed fetch this subscriber shows no message.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

import rx.Subscriber;

class TaskStatusSubscriber extends Subscriber {
    final TaskStatusPresenter presenter;

    TaskStatusSubscriber(TaskStatusPresenter taskStatusPresenter) {
        this.presenter = taskStatusPresenter;
    }

    @Override
    public void onNext(Object status) {
        updateTaskStatus((ResultGetTaskStatus) status);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    public void updateTaskStatus(ResultGetTaskStatus status) {
        this.presenter.view.showTaskStatus(status);
    }
}
