/*
 * Swipe-menu handler: it deletes the favorite at the given position through favoriteHandler.
 */
package com.nd.module_collections.ui.fragment;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.PullToRefreshSwipeMenuListView;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;

class MenuItemClickListener implements PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
    final CollectionsListFragment fragment;

    MenuItemClickListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Unlike the row click listeners, no one-row offset is subtracted, and the tapped button's
        // index is never checked, so any menu button deletes.
        Favorite favorite = fragment.favorites.get(position);
        fragment.favoriteHandler.delete(favorite);
    }
}
