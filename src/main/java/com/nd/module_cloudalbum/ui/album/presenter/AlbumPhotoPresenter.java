/*
 * Presenter for the album-photo screen, built on the same pattern as AlbumManagePresenter. Each
 * action shows a loading state or message, runs one OnSubscribe worker on the io scheduler and
 * delivers its result on the main thread to a matching subscriber. Every Subscription goes into a
 * shared CompositeSubscription. Workers read the view for the owner on the background thread, and
 * subscribers use it for display on the main thread. onDestroy cancels every request still
 * registered.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.album.AlbumContract;
import com.nd.module_cloudalbum.ui.util.SubscriptionUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AlbumPhotoPresenter implements AlbumContract {

    /**
     * Package-visible so the workers and subscribers in this package can reach it directly.
     */
    final AlbumPhotoCallback view;
    private CompositeSubscription subscriptions;

    public AlbumPhotoPresenter(AlbumPhotoCallback view) {
        this.view = view;
        this.subscriptions = SubscriptionUtils.ensureSubscription(subscriptions);
    }

    public void loadTimeline(TimeLineItems items, String albumId, String groupId) {
        view.showLoading(true);
        // albumId and groupId are handed to TimelineFetcher as its dateFrom and dateTo, in that
        // order.
        Subscription tl = Observable.create(new TimelineFetcher(this, items, albumId, groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumPhotoTimelineSubscriber(this));
        subscriptions.add(tl);
    }

    public void downloadPhotos(ArrayList<PhotoExt> task) {
        view.showMessageResId(R.string.cloudalbum_downloading);
        // DownloadSubscriber hides the loading state on completion or error and passes the Boolean
        // result to onDownloadResult.
        Subscription subscriber = Observable.create(new AlbumPhotoDownloader(this, task))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadSubscriber(this));
        subscriptions.add(subscriber);
    }

    public void deletePhotos(ArrayList<PhotoExt> selectPhotos) {
        // A null or empty selection starts no request and shows no message.
        if(selectPhotos == null || selectPhotos.size() <= 0) {
            return;
        }
        view.showMessageResId(R.string.cloudalbum_deleting);
        Subscription subscriber = Observable.create(new PhotoDeleter(this, selectPhotos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumPhotoDeleteSubscriber(this));
        subscriptions.add(subscriber);
    }

    public void loadAlbumIds() {
        // Starts without any loading message, and AlbumPhotoAlbumIdsSubscriber shows nothing on
        // failure.
        Subscription subscriber = Observable.create(new AlbumIdsFetcher(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumPhotoAlbumIdsSubscriber(this));
        subscriptions.add(subscriber);
    }

    @Override
    public void onDestroy() {
        SubscriptionUtils.unsubscribe(subscriptions);
    }

}
