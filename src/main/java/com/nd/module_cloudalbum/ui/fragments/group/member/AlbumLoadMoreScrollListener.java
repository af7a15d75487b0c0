/*
 * Asks the member album fragment's presenter to load more albums into its shared list whenever a
 * scroll leaves the last item fully visible.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.support.v7.widget.RecyclerView;

class AlbumLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final CloudalbumGroupMemberAlbumFragment fragment;
    AlbumLoadMoreScrollListener(CloudalbumGroupMemberAlbumFragment owner1) {
        fragment = owner1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = fragment.layoutManager.getItemCount();
        // 最后一个完全可见的位置
        int lastVisibleItemPosition = fragment.layoutManager.findLastCompletelyVisibleItemPosition();
        // 判断是否滚动到底部
        if (recyclerView.getChildCount() > 0 && lastVisibleItemPosition >= totalItemCount -1) {
            // This runs on every scroll event while the last item stays fully visible, in either
            // direction, so loadMore can be called many times in a row.
            fragment.presenter.loadMore(fragment.albums);
        }
    }
}
