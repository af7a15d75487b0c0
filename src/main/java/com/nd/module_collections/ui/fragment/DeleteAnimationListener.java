/*
 * Finishes a row deletion after its animation ends. It tells the list fragment which favorite went
 * away, removes that favorite at the captured position, and refreshes the adapter and the
 * empty-state view.
 */
package com.nd.module_collections.ui.fragment;

import android.view.animation.Animation;

class DeleteAnimationListener implements Animation.AnimationListener {
    final CollectionsListFragment fragment;
    final int position;

    DeleteAnimationListener(CollectionsListFragment fragment, int index) {
        this.fragment = fragment;
        this.position = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The item is read before it is removed, because after removal the same index points at
        // the next favorite. The position was fixed when the listener was built, so the list must
        // not shift while the animation runs.
        fragment.onFavoriteRemoved(fragment.favorites.get(position));
        fragment.favorites.remove(position);
        fragment.adapter.setData(fragment.favorites);
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshEmptyState();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
