package com.nd.module_cloudalbum.ui.album.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.album.MemberAlbumListContract;
import com.nd.module_cloudalbum.ui.util.RxUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;

/**
 * Pages the albums of an owner's members into a caller-owned list, 20 at a time. loadingCount
 * blocks overlapping requests, and hasMore stops paging once a page comes back empty.
 */
public class AlbumListPresenter implements MemberAlbumListContract {

    final MemberAlbumListContract.AlbumListCallback view;

    AtomicInteger loadingCount = new AtomicInteger(0);

    /** How many albums the list holds, the offset of the next page. */
    AtomicInteger offset = new AtomicInteger(0);

    AtomicBoolean hasMore = new AtomicBoolean(true);

    private Subscription subscription;

    public AlbumListPresenter(MemberAlbumListContract.AlbumListCallback view) {
        this.view = view;
    }

    /** Reloads from the first page into the cleared list. */
    @Override
    public void refresh(List<Album> list) {
        unsubscribe();
        list.clear();
        offset.set(0);
        hasMore.set(true);
        loadingCount.set(1);
        load(list);
    }

    @Override
    public void loadMore(List<Album> list) {
        if (!hasMore.get() || !loadingCount.compareAndSet(0, 1)) {
            return;
        }
        load(list);
    }

    private void load(List<Album> list) {
        subscription = Observable.create(new AlbumPageOnSubscribe(this, list, offset.get()))
                .compose(RxUtils.<PageState>schedulersTransformer())
                .subscribe(new AlbumPageSubscriber(this));
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /** One loaded page: the whole list, and whether the view shows it anew. */
    class PageState {

        List<Album> albums;

        boolean refreshing = false;
    }
}
