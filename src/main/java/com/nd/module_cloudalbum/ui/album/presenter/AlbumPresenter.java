/*
 * Presenter for album screens. Each action builds an Observable from an OnSubscribe object that
 * does the work on the IO scheduler, delivers the result on the Android main thread to a matching
 * Subscriber, and adds the subscription to one shared CompositeSubscription. detach hands that
 * whole set to RxUtils.unsubscribe. Several actions show a loading message on the view before the
 * work starts.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.AlbumObservables;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.album.AlbumPresenterContract;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AlbumPresenter implements AlbumPresenterContract {

    AlbumPresenterContract.AlbumPresenterView view;
    private CompositeSubscription subscriptions;

    public AlbumPresenter(AlbumPresenterContract.AlbumPresenterView view) {
        this.view = view;
        // Called while the field is still null; the returned set is the one every action below
        // adds to.
        subscriptions = RxUtils.ensureSubscriptions(subscriptions);
    }

    /**
     * Runs PhotoInfoOnSubscribe for the album id and passes its String result to
     * DownloadUrlSubscriber on the main thread.
     */
    public void loadAlbumSync(String albumId, boolean hasUpgrade, String ownerId) {
        Observable<String> observable = Observable.create(new PhotoInfoOnSubscribe(this, albumId));

        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadUrlSubscriber(this));

        // Tracked so that detach ends it together with the others.
        subscriptions.add(subscription);
    }

    @Override
    public void detach() {

        // Covers every subscription added by the load and update methods, so one call ends all of
        // them.
        RxUtils.unsubscribe(subscriptions);
    }

    /**
     * Shows a loading message, then runs PhotoExistsOnSubscribe for albumId and gives its Boolean
     * result to DeletePhotoSubscriber.
     */
    public void loadAlbum(String albumId) {
        view.showMessageResId(R.string.cloudalbum_loading);
        Observable<Boolean> observable = Observable.create(new PhotoExistsOnSubscribe(this, albumId));
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeletePhotoSubscriber(this));
        subscriptions.add(subscription);
    }


    public void loadCapacity() {
        // The Observable comes ready-made from AlbumObservables, and no subscribeOn or observeOn
        // is added here, so the threads used are whatever loadPhotoExts sets up; results go to
        // PortraitSubscriber.
        Subscription subscription = AlbumObservables.loadPhotoExts(view.getOwner()).subscribe(new PortraitSubscriber(this));
        subscriptions.add(subscription);
    }


    public void loadAlbums() {
        // Fetches a task status through TaskStatusFetcher and shows it through
        // TaskStatusViewSubscriber.
        Observable<ResultGetTaskStatus> observable = Observable.create(new TaskStatusFetcher(this));
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskStatusViewSubscriber(this));
        subscriptions.add(subscription);
    }

    public void updatePhoto(Photo photo, String photoId, String photoName) {
        view.showMessageResId(R.string.cloudalbum_loading);

        // The photo, its id and the new name all go to UpdatePhotoOnSubscribe, and the updated
        // Photo goes to UpdatePhotoSubscriber.
        Observable<Photo> observable = Observable.create(new UpdatePhotoOnSubscribe(this, photo, photoId, photoName));
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdatePhotoSubscriber(this));
        subscriptions.add(subscription);
    }

    public void setAlbumCover(Album album, Image photoId) {
        view.showMessageResId(R.string.cloudalbum_loading);
        // The Image argument, despite its name photoId, is passed with the album to
        // SetCoverOnSubscribe; SetCoverSubscriber receives the resulting Album.
        Observable<Album> observable = Observable.create(new SetCoverOnSubscribe(this, album, photoId));
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SetCoverSubscriber(this));
        subscriptions.add(subscription);
    }


    public void loadPhotos(String albumid, String group, final OrderTypePhotos.PhotosType groupBy, OrderTypePhotos.OrderType orderType) {
        // All four arguments go unchanged to PhotoListOnSubscribe. The photo list is then handed
        // to PhotoListViewSubscriber on the main thread.
        Observable<List<PhotoExt>> observable = Observable.create(new PhotoListOnSubscribe(this, albumid, group, groupBy, orderType));
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhotoListViewSubscriber(this));
        subscriptions.add(subscription);
    }
}
