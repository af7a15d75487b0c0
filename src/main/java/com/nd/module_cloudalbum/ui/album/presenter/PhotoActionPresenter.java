/*
 * Starts interaction loading and photo downloads for a photo-action view. Each runs as an
 * Observable whose work happens on the IO scheduler and whose results are delivered on the Android
 * main thread to a dedicated subscriber. Every subscription goes into one CompositeSubscription,
 * so unsubscribe cancels all pending work together.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.album.PhotoActionContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhotoActionPresenter implements PhotoActionContract
{
    /**
     * Package-private so the fetcher and subscriber classes in this package can call the view
     * directly.
     */
    PhotoActionContract.PhotoActionView view;
    private CompositeSubscription subscriptions;

    public PhotoActionPresenter(PhotoActionContract.PhotoActionView view)
    {
        this.view = view;
        subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptions);
    }


    @Override
    public void loadInteractions(List<String> photoIds, AlbumOwner owner)
    {
        view.showLoading(R.string.cloudalbum_loading);

        Subscription subscription = Observable.create(new InteractionFetcher(this, photoIds, owner))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InteractionSubscriber(this));

        subscriptions.add(subscription);
    }


    @Override
    public void downloadPhoto(Photo photo)
    {
        // Unlike loadInteractions, no loading indicator is shown before the download starts, yet
        // the subscriber still calls finishLoading or hideLoading when it ends.
        Subscription subscription = Observable.create(new PhotoDownloader(this, photo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoActionDownloadSubscriber(this));

        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe()
    {
        RxUtils.unsubscribeIfNotNull(subscriptions);
    }
}
