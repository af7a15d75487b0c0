/*
 * Presenter for the album screen. Each action follows the same pattern: it wraps a package-local
 * loader in Observable.create, runs the loader on the Rx IO scheduler, and delivers results on the
 * Android main thread to a matching subscriber that updates the view. The shared
 * CompositeSubscription collects every subscription so that release() can cancel them together.
 * Album sync is the exception: it is started directly and is not tracked there.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.sync.AlbumSyncManager;
import com.nd.module_cloudalbum.ui.util.AccountManager;
import com.nd.module_cloudalbum.ui.util.AppUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.album.AlbumPresenter;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 专辑相册视图呈现者实现。
 */
public class AlbumPresenterImpl implements AlbumPresenter {

    /**
     * Package-visible on purpose: every loader and subscriber in this package reads presenter.view
     * to get the owner and push results.
     */
    final AlbumPresenter.AlbumView view;
    /**
     * Created once in the constructor and never renewed. After release(), an RxJava 1
     * CompositeSubscription that has been unsubscribed unsubscribes anything added later straight
     * away, so load calls made after release() deliver no callbacks.
     */
    private CompositeSubscription subscriptions;

    public AlbumPresenterImpl(AlbumPresenter.AlbumView view) {
        this.view = view;
        // Sets up the composite that every action method adds its subscription to.
        this.subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(this.subscriptions);
    }

    @Override
    public void deleteAlbum(String albumId) {

        // Progress is shown before the request starts. PresenterDeleteAlbumSubscriber dismisses it
        // on both success and error.
        this.view.showProgress(R.string.cloudalbum_deleting);
        // subscribeOn(io) runs DeleteAlbumLoader's blocking repository call off the UI thread.
        // observeOn(mainThread) keeps every view call in the subscriber on the UI thread.
        Subscription subscription = Observable.create(new DeleteAlbumLoader(this, albumId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterDeleteAlbumSubscriber(this));

        // Tracking the subscription lets release() stop delivery to the view once the screen goes
        // away.
        this.subscriptions.add(subscription);
    }

    @Override
    public void loadAlbumInteraction(String albumId) {
        // No progress indicator is shown here. The subscriber only updates the view when an
        // interaction actually arrives.
        Subscription subscription = Observable.create(new AlbumInteractionLoader(this, albumId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumInteractionSubscriber(this));

        this.subscriptions.add(subscription);
    }

    @Override
    public void loadPhotos(String albumId, String skipType, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType) {
        // The refresh indicator goes on here; RefreshPhotoListSubscriber turns it off on both success
        // and failure.
        this.view.setRefreshing(true);
        Subscription subscription = Observable.create(new RemotePhotoListLoader(this, albumId, skipType, photosType, orderType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshPhotoListSubscriber(this));

        this.subscriptions.add(subscription);
    }

    @Override
    public void renameAlbum(Album album, String newName, Image newImage) {
        // newImage becomes the loader's cover. Success and failure are both reported by
        // RenameAlbumSubscriber through dedicated view callbacks.
        Subscription subscription = Observable.create(new RenameAlbumLoader(this, album, newName, newImage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RenameAlbumSubscriber(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void deletePhotos(List<PhotoExt> photos) {
        // A null or empty selection returns before showProgress, so no progress indicator is left
        // without a subscriber to dismiss it.
        if (photos == null || photos.size() <= 0) {
            return;
        }
        this.view.showProgress(R.string.cloudalbum_deleting);
        Subscription subscription = Observable.create(new DeletePhotosLoader(this, photos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeletePhotosSubscriber(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void downloadPhotos(List<PhotoExt> photos) {
        // There is no empty check here. With an empty list, DownloadPhotosLoader emits false, so
        // the view gets dismissProgress and then onPhotosDownloaded(false).
        this.view.showProgress(R.string.cloudalbum_downloading);

        Subscription subscription = Observable.create(new DownloadPhotosLoader(this, photos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadPhotoSubscriber(this));
        this.subscriptions.add(subscription);
    }

    @Override
    public void downloadPhoto(PhotoExt photo) {
        this.view.showProgress(R.string.cloudalbum_downloading);

        // The photo is also handed to the subscriber so it can report which photo finished.
        Subscription subscription = Observable.create(new DownloadPhotoLoader(this, photo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadSinglePhotoSubscriber(this, photo));
        this.subscriptions.add(subscription);
    }

    @Override
    public void loadTaskStatus() {
        // Shows no progress indicator. PresenterTaskStatusSubscriber ignores errors, so a failed
        // status check leaves the view unchanged.
        Subscription subscription = Observable.create(new PresenterTaskStatusLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PresenterTaskStatusSubscriber(this));
        this.subscriptions.add(subscription);
    }

    /** Keeps the album on this device (offline sync) for the signed-in account. */
    @Override
    public void syncAlbum(String albumId) {
        // Runs on the calling thread, and release() does not cancel it because it is not added to
        // subscriptions.
        AlbumSyncManager.startAlbumSync(AppFactory.instance().getApplicationContext(), albumId, "0", this.view.getOwner(),
                AppUtils.getCurrentUid(), AccountManager.getInstance().getAccountId());
    }

    @Override
    public void release() {
        // Unsubscribing means pending subscribers receive no further onNext or onError calls. It
        // does not stop the AlbumSyncManager work started in syncAlbum.
        RxUtils.unsubscribeIfNotNull(this.subscriptions);
    }
}
