/*
 * Handles a tap on a grid photo. In edit mode it toggles the cell's checkbox. Otherwise it reports
 * the section's photos, section index and tapped index through the adapter's listener.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

class TimeLineItemClickListener implements View.OnClickListener {

    final TimeLineGridAdapter adapter;
    final TimeLineGridAdapter.GridViewHolder holder;
    final int position;

    TimeLineItemClickListener(TimeLineGridAdapter adapter, TimeLineGridAdapter.GridViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (TimeLineAdapter.editMode) {
            // Toggling triggers the checkbox's change listener, which selects or deselects the
            // photo, but only if getView attached one in edit mode.
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        } else {
            adapter.listener.onPhotosSelected(adapter.photos, adapter.position, position);
        }
    }
}
