/*
 * Drives a portrait view. loadPortrait subscribes to the owner's photo Observable, and that
 * subscriber in turn calls loadPraiseUsers. loadTaskStatus queries the task status. The praise and
 * task-status requests run on the IO scheduler and deliver on the main thread, and all
 * subscriptions share one CompositeSubscription that unsubscribe cancels.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.AlbumObservables;
import com.nd.module_cloudalbum.ui.album.PortraitContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PortraitPresenter implements PortraitContract
{
    /**
     * Package-private so the fetcher and subscriber classes in this package can use the view and
     * its owner.
     */
    PortraitContract.PortraitView view;
    private CompositeSubscription subscriptions;

    public PortraitPresenter(PortraitContract.PortraitView view)
    {
        this.view = view;
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
    }


    public void loadPortrait()
    {
        // No schedulers are set here, so threading is whatever loadPhotoExts already applies.
        Subscription subscription = AlbumObservables.loadPhotoExts(view.getOwner())
                .subscribe(new PortraitPhotoSubscriber(this));

        subscriptions.add(subscription);
    }


    public void loadPraiseUsers(String photoId)
    {
        // Called by PortraitPhotoSubscriber once a portrait with a photo id has arrived.
        Subscription subscription = Observable.create(new PraiseUserFetcher(this, photoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PraiseUserSubscriber(this));

        subscriptions.add(subscription);
    }


    public void loadTaskStatus()
    {
        Subscription subscription = Observable.create(new TaskStatusQuery(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PortraitTaskStatusSubscriber(this));

        subscriptions.add(subscription);
    }


    @Override
    public void unsubscribe()
    {
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }
}
