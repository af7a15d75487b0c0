/*
 * ListView that ignores requests to become GONE while it has no items, so it stays in the layout
 * when empty.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SwipeCompatEmptyListView extends ListView {

    public SwipeCompatEmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        if (!(visibility == View.GONE && getCount() == 0)) {
            super.setVisibility(visibility);
        }
    }
}
