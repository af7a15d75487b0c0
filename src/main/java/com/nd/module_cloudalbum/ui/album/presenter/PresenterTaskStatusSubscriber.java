/*
 * Pushes each fetched task status to the AlbumPresenterImpl's view. Errors and completion are
 * ignored.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;

import rx.Subscriber;

/**
 * 获取任务状态订阅者。
 */
class PresenterTaskStatusSubscriber extends Subscriber<ResultGetTaskStatus> {

    final AlbumPresenterImpl presenter;

    PresenterTaskStatusSubscriber(AlbumPresenterImpl presenter) {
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
        // The status is forwarded as received, with no null check.
        this.presenter.view.showTaskStatus(data);
    }
}
