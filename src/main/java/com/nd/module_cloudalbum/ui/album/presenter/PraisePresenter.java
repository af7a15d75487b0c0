/*
 * Runs praise and comment actions for a praise-list view. Each public method shows the loading
 * indicator, builds an Observable from a loader that calls the remote service, and subscribes it
 * on the io scheduler with results observed on the Android main thread. It then adds the
 * subscription to one composite. The paired subscriber closes the loading indicator and updates
 * the view, and unsubscribe cancels every pending request together.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.album.PraiseListContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PraisePresenter implements PraiseListContract {
    /**
     * Holds every subscription started by this presenter; the constructor sets it through
     * RxUtils.ensureComposite.
     */
    private CompositeSubscription subscriptions;
    /**
     * Package-private so loaders can read getAlbumOwner and subscribers can call back into the
     * view.
     */
    PraiseListContract.PraiseListView view;

    public PraisePresenter(PraiseListContract.PraiseListView view) {
        this.view = view;
        this.subscriptions = RxUtils.ensureComposite(this.subscriptions);
    }

    public void loadPraisers(String albumId) {
        this.view.showLoading();
        // Name resolution runs in PraiserNameLoader on the io thread, because it looks up each
        // praiser through UCManager.
        Subscription subscription = Observable.create(new PraiserNameLoader(this, albumId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PraiseListSubscriber(this));
        this.subscriptions.add(subscription);
    }

    public void praise(String id, PraiseAction action) {
        this.view.showLoading();
        // The same action goes to both sides. PraiseSender sends it, and PraiseSubscriber uses its
        // code to set the praised state on success, or the opposite state on error.
        Subscription subscription = Observable.create(new PraiseSender(this, id, action)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PraiseSubscriber(this, action));
        this.subscriptions.add(subscription);
    }

    public void loadPraiseList(String targetId) {
        this.view.showLoading();
        // Uses CommentListLoader with the target id, and its result goes to CommentListSubscriber.
        Subscription subscription = Observable.create(new CommentListLoader(this, targetId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommentListSubscriber(this));
        this.subscriptions.add(subscription);
    }

    public void addComment(String sourceId, Comment comment) {
        this.view.showLoading();
        Subscription subscription = Observable.create(new AddCommentLoader(this, sourceId, comment)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddCommentSubscriber(this));
        this.subscriptions.add(subscription);
    }

    public void deleteComment(String targetId, String commentId) {
        this.view.showLoading();
        // CommentDeleter sends no completion event, so DeleteCommentSubscriber sees only a result
        // or an error.
        Subscription subscription = Observable.create(new CommentDeleter(this, targetId, commentId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteCommentSubscriber(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        RxUtils.unsubscribe(this.subscriptions);
    }
}
