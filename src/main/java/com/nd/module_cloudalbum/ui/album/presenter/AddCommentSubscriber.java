/*
 * Receives the outcome of adding a comment and forwards it to the PraisePresenter's view: the new
 * comment on success, or a resolved error message on failure. Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 新增评论订阅者。
 */
class AddCommentSubscriber extends Subscriber<Comment> {

    final PraisePresenter presenter;

    AddCommentSubscriber(PraisePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The progress indicator is dismissed on this path before the message is shown.
        this.presenter.view.dismissProgress();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_addcomment_failed);
        this.presenter.view.showMessage(message);
    }

    @Override
    public void onNext(Comment comment) {
        onCommentAdded(comment);
    }

    public void onCommentAdded(Comment comment) {
        // The success path only hands the comment to the view. It does not call dismissProgress
        // itself.
        this.presenter.view.onCommentAdded(comment);
    }
}
