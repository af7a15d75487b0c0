/*
 * Deletes one comment on a target remotely for the view's current owner and emits the Boolean
 * result. PraisePresenter.deleteComment runs it on the io scheduler and hands the result to
 * DeleteCommentSubscriber on the main thread.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.data.CommentRepository;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class CommentDeleter implements Observable.OnSubscribe {
    final PraisePresenter presenter;
    final String targetId;
    final String commentId;

    CommentDeleter(PraisePresenter praisePresenter, String targetId, String commentId) {
        this.presenter = praisePresenter;
        this.targetId = targetId;
        this.commentId = commentId;
    }

    @Override
    public void call(Object subscriber) {
        deleteCommentRemote((Subscriber) subscriber);
    }

    public void deleteCommentRemote(Subscriber<? super Boolean> subscriber) {
        try {
            // Only the result or the error is sent from here; this method never calls onCompleted.
            subscriber.onNext(CommentRepository.deleteComment(this.targetId, this.commentId, this.presenter.view.getAlbumOwner()));
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
