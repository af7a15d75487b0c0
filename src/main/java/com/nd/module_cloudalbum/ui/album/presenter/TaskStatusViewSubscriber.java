/*
 * Forwards each task status to the view reached through an AlbumPresenter typed as the interface.
 * Errors and completion are ignored.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

import rx.Subscriber;

/**
 * 获取任务状态订阅者。
 */
class TaskStatusViewSubscriber extends Subscriber<ResultGetTaskStatus> {

    final AlbumPresenter presenter;

    TaskStatusViewSubscriber(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ResultGetTaskStatus data) {
        onTaskStatus(data);
    }

    public void onTaskStatus(ResultGetTaskStatus data) {
        // Passes the status through as received, with no null check.
        this.presenter.view.showTaskStatus(data);
    }
}
