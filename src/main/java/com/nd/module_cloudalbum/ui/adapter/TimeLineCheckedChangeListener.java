/*
 * Turns a grid checkbox's checked change into TimeLineGridAdapter.selectItem or deselectItem for
 * the photo index captured at construction.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.widget.CompoundButton;

class TimeLineCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final TimeLineGridAdapter adapter;
    final int position;

    TimeLineCheckedChangeListener(TimeLineGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both adapter methods skip photos already in the requested state.
        if (isChecked) {
            adapter.selectItem(position);
        } else {
            adapter.deselectItem(position);
        }
    }
}
