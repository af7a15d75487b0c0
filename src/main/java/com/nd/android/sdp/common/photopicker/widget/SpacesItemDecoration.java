/*
 * Gives every item the same inset on all four sides, so neighbouring items are 2 × mSpace apart
 * while the outer edges get 1 × mSpace.
 */
package com.nd.android.sdp.common.photopicker.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每项四周留出同样的间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Inset in pixels, as RecyclerView offsets are.
     */
    private final int mSpace;

    public SpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
