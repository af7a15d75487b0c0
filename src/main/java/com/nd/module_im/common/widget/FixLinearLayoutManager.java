/*
 * A linear layout manager that survives index errors raised during layout.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 数据在布局中途变化时不因下标越界而崩溃的 LinearLayoutManager
 */
public class FixLinearLayoutManager extends LinearLayoutManager {

    public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the adapter's data changed without a matching notify, layout can throw
            // IndexOutOfBoundsException; it is logged and swallowed, leaving this pass unfinished
            // instead of crashing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.w("FixLinearLayoutManager", String.valueOf(e));
        }
    }
}
