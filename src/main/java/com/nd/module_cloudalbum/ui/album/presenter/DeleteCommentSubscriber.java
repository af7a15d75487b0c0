/*
 * Turns the outcome of deleting a comment into view updates on the PraisePresenter's view. The
 * progress indicator is cleared on every outcome, and a failure shows a resolved error message.
 * Completion needs no action.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;

import rx.Subscriber;

/**
 * 删除评论订阅者。
 */
class DeleteCommentSubscriber extends Subscriber<Boolean> {

    final PraisePresenter presenter;

    DeleteCommentSubscriber(PraisePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        this.presenter.view.dismissProgress();
        String message = ErrorMessages.getErrorMessage(e, R.string.cloudalbum_delete_comment_failed);
        this.presenter.view.showMessage(message);
    }

    @Override
    public void onNext(Boolean deleted) {
        onCommentDeleted(deleted);
    }

    public void onCommentDeleted(Boolean deleted) {
        this.presenter.view.dismissProgress();
        // False clears progress without any callback or message, so the view only hears about
        // successful deletions.
        if (deleted) {
            this.presenter.view.onCommentDeleted();
        }
    }
}
