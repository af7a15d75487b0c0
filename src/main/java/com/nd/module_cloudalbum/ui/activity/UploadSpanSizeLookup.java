package com.nd.module_cloudalbum.ui.activity;

import android.support.v7.widget.GridLayoutManager;

/**
 * SpanSizeLookup used to retrieve correct span size of group items of upload photo activity.
 */
class UploadSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CloudalbumUploadPhotoActivity activity;

    UploadSpanSizeLookup(CloudalbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Item 0 spans 4 columns, which is a full row if the grid has 4 spans; every other item
        // takes one column.
        return position == 0 ? 4 : 1;
    }
}
