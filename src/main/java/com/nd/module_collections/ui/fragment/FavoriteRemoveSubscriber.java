/*
 * Receives favorites that were removed and drops each of them from the list fragment's data by
 * favId. On completion it pushes the pruned list to the adapter once and refreshes the global
 * FavoriteManager. Errors are ignored, so the list stays unchanged.
 */
package com.nd.module_collections.ui.fragment;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.FavoriteManager;

import java.util.Iterator;

import rx.Subscriber;

class FavoriteRemoveSubscriber extends Subscriber {
    final CollectionsListFragment fragment;

    FavoriteRemoveSubscriber(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        // The adapter is updated only once, at the end, rather than after each removed item.
        fragment.adapter.setData(fragment.favorites);
        fragment.adapter.notifyDataSetChanged();
        //delete后回调冲刷全局FavoriteManager
        FavoriteManager.getInstance().refresh();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onNext(Object o) {
        Favorite favorite = (Favorite) o;
        removeFavorite(favorite);
    }

    public void removeFavorite(Favorite favorite) {
        // The iterator's own remove allows removal during the scan. Every entry with an equal
        // favId is dropped, duplicates included, and the incoming favId must be non-null.
        Iterator<Favorite> iterator = fragment.favorites.iterator();
        while (iterator.hasNext()) {
            Favorite fa = iterator.next();
            if (favorite.getFavId().equals(fa.getFavId())) {
                iterator.remove();
            }
        }
    }
}
