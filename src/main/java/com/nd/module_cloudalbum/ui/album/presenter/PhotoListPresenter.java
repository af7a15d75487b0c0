/*
 * Presenter for an album's photo list. Each action wraps a worker OnSubscribe in an Observable
 * that runs on the IO scheduler and reports on the main thread to its Subscriber, and every
 * subscription joins one CompositeSubscription that detach releases. The workers and subscribers
 * reach the view through the presenter they are given. A page load takes two steps:
 * refreshPhotoList gets the album through AlbumFetcher, then AlbumRefreshSubscriber calls
 * loadPhotoPage, whose PhotoListLoader result PhotoListSubscriber shows.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.album.PhotoListPresenterContract;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhotoListPresenter implements PhotoListPresenterContract {
    /**
     * Package-private so the worker and subscriber classes in this package can reach the view for
     * its context, its owner and its display calls.
     */
    final PhotoListPresenterContract.PhotoListView view;
    private CompositeSubscription subscriptions;

    public PhotoListPresenter(PhotoListPresenterContract.PhotoListView view) {
        this.view = view;
        subscriptions = RxUtils.ensureSubscriptions(subscriptions);
    }

    @Override
    public void downloadPhoto(PhotoExt photoExt) {
        view.showMessageResId(R.string.cloudalbum_downloading);
        // Both download actions share PhotoDownloadSubscriber and differ only in the OnSubscribe
        // that does the work, here PhotoDownloadOnSubscribe.
        Observable<Photo> obResponse = Observable.create(new PhotoDownloadOnSubscribe(this, photoExt));
        Subscription subscription = obResponse
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoDownloadSubscriber(this, photoExt));
        subscriptions.add(subscription);
    }

    @Override
    public void downloadPhotoOrigin(PhotoExt photoExt) {
        view.showMessageResId(R.string.cloudalbum_downloading);
        // PhotoSyncOnSubscribe does the work here, with the same subscriber as downloadPhoto.
        Observable<Photo> obResponse = Observable.create(new PhotoSyncOnSubscribe(this, photoExt));
        Subscription subscription = obResponse
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoDownloadSubscriber(this, photoExt));
        subscriptions.add(subscription);
    }

    @Override
    public void loadPhotoListById(String albumId) {
        // Reads the list from ImageSyncRepository only, with no version check and no merge, unlike
        // loadPhotoPage.
        Observable<List<PhotoExt>> observable = Observable.create(new PhotoListFetcher(this, albumId));
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoListByIdSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void loadAlbumVersion(long version, Album oldAlbum) {
        // The fetcher takes the album before the version, the reverse of this method's parameters;
        // AlbumUpgradeSubscriber keeps oldAlbum so details can still be shown if the check fails.
        Observable<Album> observable = Observable.create(new AlbumVersionFetcher(this, oldAlbum, version));
        Subscription subscription
                = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumUpgradeSubscriber(this, oldAlbum));
        subscriptions.add(subscription);
    }

    @Override
    public void refreshPhotoList(Album oldAlbum, long version, String keyword, String sortKey, final OrderTypePhotos.PhotosType groupBy, OrderTypePhotos.OrderType orderType, boolean refresh) {

        // Only refresh, keyword, version and oldAlbum are used to fetch the album; sortKey,
        // groupBy and orderType travel in the subscriber for the loadPhotoPage call it makes next.
        Observable<Album> obUserAlbum = Observable.create(new AlbumFetcher(this, refresh, keyword, version, oldAlbum));

        Subscription subscription = obUserAlbum
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumRefreshSubscriber(this, version, keyword, sortKey, groupBy, orderType, refresh));
        subscriptions.add(subscription);
    }


    @Override
    public void detach() {
        // Releases every subscription added by this presenter's actions.
        RxUtils.unsubscribe(subscriptions);
    }

    @Override
    public void loadCapacity(String ownerId) {
        // ownerId goes only to CapacityFetcher; no loading indicator is shown here, though
        // CapacitySubscriber hides it on either outcome.
        Observable<Capacity> obCapacity = Observable.create(new CapacityFetcher(this, ownerId));
        Subscription subscription = obCapacity
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CapacitySubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void loadPhotoPage(Album oldAlbum, long version, String keyword, String sortKey, final OrderTypePhotos.PhotosType groupBy, OrderTypePhotos.OrderType orderType, boolean refresh) {
        // PhotoListSubscriber turns this off on both success and error.
        view.showLoading(true);
        // keyword fills PhotoListLoader's album-id slot and is used as the album id in all its
        // lookups.
        Observable<List<PhotoExt>> obPhotoExts = Observable.create(new PhotoListLoader(this, keyword, version, refresh, sortKey, groupBy, orderType));
        Subscription subscription = obPhotoExts
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoListSubscriber(this, oldAlbum));

        subscriptions.add(subscription);
    }
}
