/*
 * Delivers a loaded comment list to the PraisePresenter's view, or a resolved error message if
 * loading fails. Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 评论列表订阅者。
 */
class CommentListSubscriber extends Subscriber<ArrayList<Comment>> {

    final PraisePresenter presenter;

    CommentListSubscriber(PraisePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Progress is dismissed on both the error path and the success path below, so a spinner
        // shown before loading always clears.
        this.presenter.view.dismissProgress();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_getcomment_failed);
        this.presenter.view.showMessage(message);
    }

    @Override
    public void onNext(ArrayList<Comment> comments) {
        onCommentsLoaded(comments);
    }

    public void onCommentsLoaded(ArrayList<Comment> comments) {
        this.presenter.view.dismissProgress();
        // Passes the list through unchanged. An empty list is shown the same way as any other
        // list.
        this.presenter.view.showComments(comments);
    }
}
