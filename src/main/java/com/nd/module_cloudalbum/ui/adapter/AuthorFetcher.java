/*
 * Looks up a comment's author in the user center and emits that user, serving as the source of an
 * RxJava observable. The author string is parsed as a long id. A null user is reported as an
 * error, and a parse or lookup exception is printed and passed to onError. Because onCompleted
 * sits in the finally block, it is called in every case.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;

class AuthorFetcher implements Observable.OnSubscribe<User> {

    final StaggeredWorksAdapter.PhotoViewHolder holder;
    final Comment comment;

    public AuthorFetcher(StaggeredWorksAdapter.PhotoViewHolder holder, Comment comment){
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void call(Subscriber<? super User> subscriber) {
        fetchAuthor(subscriber);
    }

    public void fetchAuthor(Subscriber<? super User> subscriber){
        try {
            UCManager userCenter = UCManager.getInstance();
            User author = userCenter.getUserById(Long.valueOf(comment.getAuthor()), null);
            if(author == null){
                subscriber.onError(new Throwable(""));
            }else{
                subscriber.onNext(author);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }finally {
            subscriber.onCompleted();
        }
    }
}
