/*
 * Runs the album list load as a chain of background jobs, each on the io scheduler with delivery
 * on the main thread. loadAlbums reads the list, and its subscriber hands a non-empty result to
 * syncAlbums, which fills in photo counts. That subscriber passes the result to reloadAlbums,
 * whose subscriber shows it. Subscribers reach the view through the package-visible view field.
 * All stages share one CompositeSubscription, so destroy cancels whichever stage is running.
 */
package com.nd.module_cloudalbum.ui.album.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.ui.album.AlbumListContract;
import com.nd.module_cloudalbum.ui.util.AccountManager;
import com.nd.module_cloudalbum.ui.util.AppUtils;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 相册列表的数据加载类
 */
public class BusinessAlbumListPresenter implements AlbumListContract {

    private CompositeSubscription subscriptions;
    final AlbumListView view;

    public BusinessAlbumListPresenter(AlbumListView view) {
        this.view = view;
        //默认初始化
        subscriptions = RxUtils.createIfNeeded(subscriptions);
    }

    @Override
    public void destroy() {
        RxUtils.unsubscribe(subscriptions);
    }


    /**
     * 加载相册列表
     */
    public void loadAlbums(String ownerId) {

        // Context, owner, user id and token are read once, on the calling thread, and carried into
        // the sync stage, so a later token change does not affect a load already under way.
        final Context context = view.getContext();
        final AlbumOwner owner = view.getAlbumOwner();
        final String userId = String.valueOf(AppUtils.getUserId());
        final String token = AccountManager.getInstance().getToken();
        Subscription subscription = Observable.create(new AlbumListOnSubscribe(this, context, ownerId, owner, userId, token))
                .subscribeOn(Schedulers.io())//异步线程
                .observeOn(AndroidSchedulers.mainThread())//主线程观察
                .subscribe(new BusinessAlbumListSubscriber(this, context, ownerId, owner, userId, token));
        subscriptions.add(subscription);

    }

    /**
     * 同步 相册数据
     */
    public void syncAlbums(final Context context, String ownerId, List<Album> list, AlbumOwner owner, String userId, String token) {

        Subscription subscription = Observable.create(new AlbumInteractionOnSubscribe(this, list, context, owner, userId, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumSyncSubscriber(this, list, ownerId));
        subscriptions.add(subscription);

    }


    /**
     * 刷新相册数据
     */
    public void reloadAlbums(final String albumOwnerId, final List<Album> list) {

        // The subscriber keeps the list so it can still show it if the reload fails.
        Subscription subscription = Observable.create(new AlbumReloadOnSubscribe(this, list, albumOwnerId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumListErrorSubscriber(this, list));
        subscriptions.add(subscription);
    }
}
