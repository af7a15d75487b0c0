/*
 * Asks for the next page whenever the grid is scrolled close to its end, numbering pages from 1. A
 * request sets the loading flag. The flag clears only when the adapter's item count grows past the
 * count recorded last time, so no new request is made until a page has actually added items.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滚动到接近末尾时请求下一页（页号从1起）
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items from the end may remain before the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final GridLayoutManager mLayoutManager;
    private int mPreviousTotal;
    /**
     * Starts true, so the first scroll only records the current total and asks for no page until
     * the list has items.
     */
    private boolean mLoading = true;
    private int mCurrentPage;

    public EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        // Loading counts as finished only once the item count has grown; a page that adds nothing
        // keeps it set.
        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }
        // Example: total 100, visible 20, first visible 76: 80 <= 81, so the next page is
        // requested.
        if (!mLoading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            // Incremented before the call, so the first page requested is 1.
            mCurrentPage++;
            onLoadMore(mCurrentPage);
            mLoading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
