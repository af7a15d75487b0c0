/*
 * Opens the full-screen scan view for the adapter's album when a waterfall item is clicked,
 * starting at that item.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.sdp.android.common.res.StyleUtils;

class ScanPhotoClickListener
    implements android.view.View.OnClickListener
{

    final BusinessWorksAdapter_waterfall adapter;
    final int position;

    ScanPhotoClickListener(BusinessWorksAdapter_waterfall businessworksadapter_waterfall, int position)
    {
        adapter = businessworksadapter_waterfall;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The position is shifted down by one before use, so the item at adapter position 1 opens
        // index 0.
        CloudalbumScanPhotoActivity.start(StyleUtils.contextThemeWrapperToActivity(adapter.context), adapter.album, position - 1, adapter.ownerId, 5, adapter.scanParams, adapter.owner);
    }
}
