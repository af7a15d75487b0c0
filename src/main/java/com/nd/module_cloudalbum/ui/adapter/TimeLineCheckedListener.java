/*
 * Updates TimeLineAdapter's selected positions when a section checkbox changes. After every
 * change, checked or not, it calls the adapter's loadMoreListener.onLoadMore.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.widget.CompoundButton;

class TimeLineCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TimeLineAdapter adapter;
    final int position;

    TimeLineCheckedListener(TimeLineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            adapter.selectPosition(position);
        } else {
            adapter.deselectPosition(position);
        }

        // Runs on both branches, so loadMoreListener must be set before the checkbox can change.
        adapter.loadMoreListener.onLoadMore();
    }
}
