/*
 * Process-wide bus for favorite changes built on one PublishSubject. Screens push either a changed
 * favorite or null meaning reload everything, and subscribers receive only events emitted after
 * they subscribe.
 */
package com.nd.module_collections.ui.utils;

import com.nd.module_collections.sdk.bean.Favorite;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 全局的收藏变化: 一个界面改了或删了收藏后, 其他列出收藏的界面据此重新加载
 */
public final class FavoriteManager {

    private static final FavoriteManager INSTANCE = new FavoriteManager();

    private final PublishSubject<Favorite> mChanges = PublishSubject.create();

    private FavoriteManager() {
    }

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    /** 这条收藏变了 (详情界面返回的); null 略过 */
    public void update(Favorite favorite) {
        if (favorite != null) {
            mChanges.onNext(favorite);
        }
    }

    /** 收藏服务上的收藏变了 */
    public void refresh() {
        // Null is the reload signal, so every subscriber must accept a null item.
        mChanges.onNext(null);
    }

    /** 变了的收藏, refresh 时为 null */
    public Observable<Favorite> changes() {
        return mChanges;
    }
}
