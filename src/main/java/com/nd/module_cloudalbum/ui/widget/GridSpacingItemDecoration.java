/*
 * Spaces the cells of a RecyclerView grid with an 8 dp gap so that every column ends up the same
 * width. The column index comes from the adapter position modulo the span count, skipping the
 * header when there is one. Horizontal offsets are split between neighbouring cells, and vertical
 * offsets are half the gap on each side.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_cloudalbum.ui.util.DensityUtil;

/**
 * 网格相册列表的间距: 每格四周 8dp; hasHeader 时第一项(头部)不加间距.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean hasHeader;

    public GridSpacingItemDecoration(Context context, boolean hasHeader) {
        this.spacing = DensityUtil.dip2px(context, 8);
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The header gets zero offsets and is not counted when working out columns.
        if (hasHeader && position == 0) {
            return;
        }
        // Any layout manager other than a grid is treated as one column, which gives a full gap on
        // both sides.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = (hasHeader ? position - 1 : position) % spanCount;
        // With 3 columns and a 24 px gap: column 0 gets 24 left and 8 right, column 1 gets 16 and
        // 16, and column 2 gets 8 and 24, so each inner gap is 8+16=24 and every cell loses 32 px.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Half above and half below, so two stacked rows add up to one full gap.
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
    }
}
