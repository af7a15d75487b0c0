/*
 * Posts a new comment on a target through CommentRepository as the view's owner and emits the
 * stored comment to the subscriber, then completes. If the repository returns null, the submitted
 * comment is emitted instead, after a locally generated creation time is stamped on it. A
 * ResourceException ends the stream with onError.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.data.CommentRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;

/**
 * 新增评论加载者。
 */
class AddCommentLoader implements Observable.OnSubscribe<Comment> {

    final PraisePresenter presenter;
    final String targetId;
    final Comment comment;

    AddCommentLoader(PraisePresenter presenter, String targetId, Comment comment) {
        this.presenter = presenter;
        this.targetId = targetId;
        this.comment = comment;
    }

    @Override
    public void call(Subscriber<? super Comment> subscriber) {
        addComment(subscriber);
    }

    public void addComment(Subscriber<? super Comment> subscriber) {
        Comment rspComment = null;
        try {
            // The repository call blocks, so this runs on the scheduler chosen by the caller's
            // subscribeOn.
            rspComment = CommentRepository.createComment(this.targetId, this.comment, this.presenter.view.getOwner());
            if (rspComment == null) {
                rspComment = this.comment;
                // Mutates the caller's Comment object. The pattern gives local time down to
                // milliseconds, followed by a numeric zone offset such as +0800.
                rspComment.setCreateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            // Returning here keeps onNext and onCompleted from running after onError.
            return;
        }
        subscriber.onNext(rspComment);
        subscriber.onCompleted();
    }
}
