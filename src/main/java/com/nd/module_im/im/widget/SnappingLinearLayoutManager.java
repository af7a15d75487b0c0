/*
 * A LinearLayoutManager whose smooth scrolling stops with the target item aligned to the top of
 * the list, instead of stopping as soon as the item comes into view.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 平滑滚动时让目标行停在列表顶端
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Asks the manager for the direction toward targetPosition, so the scroller knows
                // which way to move and honours reverse layout.
                return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the item's top with the list's top edge; the default
                // preference snaps according to the scroll direction.
                return SNAP_TO_START;
            }
        };
        // The target has to be set before startSmoothScroll, which begins moving toward it.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
