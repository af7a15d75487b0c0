/*
 * Loads every comment for a target as the view's owner and emits the list once to the subscriber.
 * A ResourceException goes to onError and nothing is emitted.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.data.CommentRepository;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * 评论列表加载者。
 */
class CommentListLoader implements Observable.OnSubscribe<ArrayList<Comment>> {
    final PraisePresenter presenter;
    final String targetId;

    CommentListLoader(PraisePresenter presenter, String targetId) {
        this.presenter = presenter;
        this.targetId = targetId;
    }

    @Override
    public void call(Subscriber<? super ArrayList<Comment>> subscriber) {
        loadComments(subscriber);
    }

    public void loadComments(Subscriber<? super ArrayList<Comment>> subscriber) {
        // The empty list is replaced by whatever the repository returns, so that value, not this
        // placeholder, reaches onNext.
        ArrayList<Comment> comments = new ArrayList<>();
        try {
            comments = CommentRepository.listAllComments(this.targetId, this.presenter.view.getOwner());
        } catch (ResourceException e) {
            e.printStackTrace();
            subscriber.onError(e);
            // Returning keeps the placeholder list from being emitted after onError.
            return;
        }
        subscriber.onNext(comments);
    }
}
