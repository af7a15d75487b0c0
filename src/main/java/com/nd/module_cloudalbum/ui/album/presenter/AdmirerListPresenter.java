/*
 * Loads praise data for a PraiseView off the main thread: loadPraises fetches one page and
 * loadPraise a single result, each running on the io scheduler with delivery on the main thread to
 * a subscriber that updates the view. Every subscription goes into one CompositeSubscription, so
 * destroy can cancel whatever is still pending.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.ui.album.PraiseContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AdmirerListPresenter implements PraiseContract {
    PraiseContract.PraiseView view;

    private CompositeSubscription subscriptions;

    public AdmirerListPresenter(PraiseView view) {
        this.view = view;
        subscriptions = RxUtils.createIfNeeded(subscriptions);
    }

    public void loadPraises(String id, int page) {
        Subscription subscription = Observable.create(new PraiseListOnSubscribe(this, id, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PraisePageSubscriber(this));
        subscriptions.add(subscription);
    }

    public void loadPraise(String id) {
        Subscription subscription = Observable.create(new PraiseOnSubscribe(this, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PraiseResultSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // Clearing cancels pending loads, and the final unsubscribe also makes the composite
        // cancel anything added later, so the presenter cannot be reused after destroy.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        subscriptions.unsubscribe();
    }

}
