package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

import rx.Subscriber;

/**
 * 获取任务状态订阅者。
 */
class TaskStatusViewSubscriber extends Subscriber<ResultGetTaskStatus> {

    /**
     * Named view, but holds the AlbumPresenter; the status reaches the screen through that
     * presenter's own view field.
     */
    final AlbumPresenter view;

    TaskStatusViewSubscriber(AlbumPresenter presenter) {
        this.view = presenter;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors are dropped: no message and no view call.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ResultGetTaskStatus data) {
        onTaskStatus(data);
    }

    public void onTaskStatus(ResultGetTaskStatus data) {
        this.view.view.showTaskStatus(data);
    }
}
