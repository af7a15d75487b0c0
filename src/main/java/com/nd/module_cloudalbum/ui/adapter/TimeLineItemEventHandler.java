/*
 * Bridges TimeLineGridAdapter events to the outer TimeLineAdapter. Selection changes call its
 * loadMoreListener.onLoadMore, a section change redraws that item with notifyItemChanged, and a
 * photo tap goes to its selectListener.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.ArrayList;

/**
 * Note: 项目事件处理句柄
 */
class TimeLineItemEventHandler implements TimeLineGridAdapter.TimeLineEventListener {

    final TimeLineAdapter adapter;

    TimeLineItemEventHandler(TimeLineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectionChanged() {
        // Runs after every photo added to or removed from the shared selection, so
        // loadMoreListener must be set.
        adapter.loadMoreListener.onLoadMore();
    }

    @Override
    public void onItemChanged(int position) {
        // position is the section index, which is also the outer list's item index.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onPhotosSelected(ArrayList<PhotoExt> photos, int position, int index) {
        adapter.selectListener.onItemSelected(photos, position, index);
    }
}
