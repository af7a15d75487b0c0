/*
 * Records the list's scroll state in static fields of CollectionsListFragment, which all of its
 * instances share. The fields are the first visible item and the pixel top of the first child
 * view.
 */
package com.nd.module_collections.ui.fragment;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final CollectionsListFragment fragment;

    ListScrollListener(CollectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // save position
        if (scrollState == SCROLL_STATE_IDLE) {
            // The first visible position is saved only when scrolling stops, but the offset below
            // is updated on every scroll-state change.
            CollectionsListFragment.scrollPosition = fragment.listView.getFirstVisiblePosition();
        }
        if (fragment.listView != null) {
            View v = fragment.listView.getChildAt(0);
            // The top of the first child is 0 or negative when that row is partly scrolled off; it
            // is 0 when no child exists.
            CollectionsListFragment.scrollOffset = (v == null) ? 0 : v.getTop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
