/*
 * Presenter for the album-management screen. Most actions show a status message on the view first;
 * createAlbum shows none. Each action then builds an Observable from one OnSubscribe worker, runs
 * that worker on the io scheduler and delivers its results on the Android main thread to a
 * matching subscriber. Every Subscription is kept in one CompositeSubscription. Workers read
 * view.getOwner() on the background thread, and subscribers update view and albums on the main
 * thread. onDestroy unsubscribes everything at once, so results that arrive after it are not
 * delivered.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.album.AlbumManageContract;
import com.nd.module_cloudalbum.ui.util.SubscriptionUtils;
import com.nd.smartcan.content.model.Dentry;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AlbumManagePresenter implements AlbumManageContract {

    /**
     * Package-visible so the workers and subscribers in this package can call it directly.
     */
    AlbumManageContract.AlbumView view;

    /**
     * Filled by ManageAlbumListSubscriber as each list arrives, and shown in full on completion.
     */
    ArrayList<Album> albums = new ArrayList<>();

    /**
     * Collects every request started here so that onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions;

    public AlbumManagePresenter(AlbumView view) {
        this.view = view;
        this.subscriptions = SubscriptionUtils.ensureSubscription(subscriptions);
    }

    public void loadAlbum(String albumId) {
        view.showMessageResId(R.string.cloudalbum_loading);
        // The fetcher calls AlbumRepository.createAlbum with this id, and ManageAddAlbumSubscriber shows
        // the result as a new album.
        Subscription fetcher = Observable.create(new ManageAlbumFetcher(this, albumId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ManageAddAlbumSubscriber(this));
        this.subscriptions.add(fetcher);
    }

    public void startSession() {
        view.showMessageResId(R.string.cloudalbum_uploading);
        // SessionSubscriber passes the result to the view's showSession; an error shows a warning
        // instead.
        Subscription session = Observable.create(new SessionFetcher(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SessionSubscriber(this));
        subscriptions.add(session);
    }

    /**
     * The arguments go to DentryUploader's constructor in this order: albumId becomes its title,
     * photoName its description, description its tag, and groupId its photoPath.
     */
    public void uploadDentryPhoto(Dentry dentry, String albumId, String photoName, String description, String groupId) {
        view.showMessageResId(R.string.cloudalbum_uploading);
        Subscription upload = Observable.create(new DentryUploader(this, dentry, albumId, photoName, description, groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadResultSubscriber(this));
        subscriptions.add(upload);
    }

    /**
     * No loading message is shown for this request. ManageAlbumCreator receives albumId as its
     * name and groupId as its description. AlbumSubscriber then calls updateAlbum with the new
     * album, or with null on error.
     */
    public void createAlbum(String albumId, String groupId) {
        Subscription subscription = Observable.create(new ManageAlbumCreator(this, albumId, groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumSubscriber(this));
        subscriptions.add(subscription);
    }

    public void loadAlbumList() {
        view.showMessageResId(R.string.cloudalbum_loading);
        // Each emitted list is appended to albums, and the whole field is shown once the worker
        // completes.
        Subscription fetcher = Observable.create(new AlbumListFetcher(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ManageAlbumListSubscriber(this));
        this.subscriptions.add(fetcher);
    }

    public void uploadPhoto(Context context, String path, String title, String description, String fromId) {
        view.showMessageResId(R.string.cloudalbum_uploading);
        // fromId becomes PhotoUploader's tag. A null Photo result only hides the progress; a
        // non-null one refreshes the view and shows the photo.
        Subscription upload = Observable.create(new PhotoUploader(this, path, title, description, fromId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadPhotoSubscriber(this));
        subscriptions.add(upload);
    }

    @Override
    public void onDestroy() {
        // After this, no subscriber registered above receives further callbacks.
        SubscriptionUtils.unsubscribe(subscriptions);
    }

}
