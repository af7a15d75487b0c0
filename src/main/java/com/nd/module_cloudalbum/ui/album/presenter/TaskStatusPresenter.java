/*
 * Loads task status for a status view. loadTaskStatus runs TaskStatusLoader on the io scheduler,
 * delivers the result to TaskStatusSubscriber on the Android main thread, and keeps the
 * subscription in a composite that unsubscribe cancels. Each call starts a new request, so
 * repeated calls can overlap, and all of them are cancelled together. No loading indicator is
 * shown.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.ui.album.TaskStatusContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskStatusPresenter implements TaskStatusContract {
    private CompositeSubscription subscriptions;
    /**
     * Package-private so TaskStatusSubscriber can call showTaskStatus.
     */
    final TaskStatusContract.TaskStatusView view;

    public TaskStatusPresenter(TaskStatusContract.TaskStatusView view) {
        this.view = view;
        this.subscriptions = RxUtils.ensureComposite(this.subscriptions);
    }

    @Override
    public void loadTaskStatus() {
        Subscription subscription = Observable.create(new TaskStatusLoader(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskStatusSubscriber(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        RxUtils.unsubscribe(this.subscriptions);
    }
}
