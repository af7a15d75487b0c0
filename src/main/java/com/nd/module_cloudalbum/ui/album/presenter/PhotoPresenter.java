/*
 * Presenter for the photo timeline view. It loads timeline items, downloads or deletes selected
 * photos, and lists the owner's album IDs. Each operation wraps a package-level OnSubscribe in an
 * Observable that runs on the IO scheduler and reports to a matching subscriber on the Android
 * main thread. Every subscription joins one CompositeSubscription, so unsubscribeAll stops them
 * together. Producers and subscribers reach back through the view field for the owner and to show
 * results.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.album.TimelineContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhotoPresenter implements TimelineContract {

    /**
     * Presenter 悬挂的 View 实例
     */
    final TimelineContract.TimelineView view;

    /**
     * 当前已订阅的异步任务实例引用
     */
    private CompositeSubscription subscriptions;

    /**
     * 构造方法
     *
     * @param view 悬挂的 View 组件对象
     */
    public PhotoPresenter(TimelineContract.TimelineView view) {
        this.view = view;
        this.subscriptions = RxUtils.obtainCompositeSubscription(this.subscriptions);
    }

    public void loadTimeline(TimeLineItems items, String beginTime, String endTime) {
        // Paired with TimelineSubscriber, which sets loading back to false on completion or on
        // error.
        this.view.setLoading(true);
        // items carries the earlier results; TimelineOnSubscribe passes it with the time range to
        // AlbumRepository.loadTimeLine.
        Observable<TimeLineItems> loader = Observable.create(new TimelineOnSubscribe(this, items, beginTime, endTime));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription s = loader.subscribe(new TimelineSubscriber(this));
        subscriptions.add(s);
    }

    public void downloadPhotos(ArrayList<PhotoExt> photos) {
        // A message is shown rather than a loading indicator, though TimelineDownloadSubscriber
        // still calls hideLoading when finished.
        view.showMessage(R.string.cloudalbum_downloading);
        Observable loader = Observable.create(new DownloadOnSubscribe(this, photos));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription s = loader.subscribe(new TimelineDownloadSubscriber(this));
        this.subscriptions.add(s);
    }

    public void deletePhotos(ArrayList<PhotoExt> photos) {
        //如果没有选择要删除的项
        if (photos == null || photos.size() <= 0) {
            // Returns before any message or task, so an empty selection gives the view no
            // feedback.
            return;
        }
        view.showMessage(R.string.cloudalbum_deleting);
        Observable loader = Observable.create(new DeleteOnSubscribe(this, photos));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription s = loader.subscribe(new DeleteSubscriber(this));
        this.subscriptions.add(s);

    }

    public void loadAlbumIds() {
        // No indicator or message is shown for this load, and AlbumIdsSubscriber ignores failures.
        Observable<ArrayList<String>> loader = Observable.create(new AlbumIdsOnSubscribe(this));
        loader = loader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscription s = loader.subscribe(new AlbumIdsSubscriber(this));
        this.subscriptions.add(s);
    }

    @Override
    public void unsubscribeAll() {
        RxUtils.unsubscribe((Subscription) subscriptions);
    }
}
