/*
 * Requests the next page of admirers when the list comes to rest with its last item visible after
 * a downward scroll or none. onScrolled records the last visible position, and
 * onScrollStateChanged checks it against the adapter's loading flag and counts. If every check
 * passes, it calls the adapter's load-more listener and sets loading to true. Nothing here clears
 * that flag, so no further page is requested until other code resets it.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

class AdmirersScrollListener extends RecyclerView.OnScrollListener{
    final AllAdimirersListAdapter adapter;
    /**
     * MIN_VALUE means no position has been recorded, and it always fails the last-item check
     * below.
     */
    private int lastVisiblePosition = Integer.MIN_VALUE;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    AdmirersScrollListener(AllAdimirersListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Example: with 20 items, totalItemCount - 1 is 19, so a load starts only once
        // lastVisiblePosition is 19. The totalCount <= pageSize check skips loading when
        // everything fits in one page.
        if (adapter.loading
            || adapter.totalCount <= adapter.pageSize
            || adapter.loadedCount >= adapter.totalCount
            || visibleItemCount <= 0
            || RecyclerView.SCROLL_STATE_IDLE != scrollState
            || totalItemCount - 1 > lastVisiblePosition) {

            return;
        }

        //Load next page
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onLoadMore(recyclerView);
        }
        adapter.loading = true;
        Log.d(AllAdimirersListAdapter.TAG, "Load next page");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // An upward scroll resets the position, so stopping after scrolling up never triggers a
        // load.
        if (dy >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        } else {
            lastVisiblePosition = Integer.MIN_VALUE;
        }
    }
}
