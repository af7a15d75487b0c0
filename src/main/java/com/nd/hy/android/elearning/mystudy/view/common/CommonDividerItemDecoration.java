/*
 * Draws a solid divider of a fixed pixel size after each RecyclerView child. getItemOffsets
 * reserves the space below each item for a vertical list or to its right for a horizontal one, and
 * onDraw paints that reserved strip in the given color.
 */
package com.nd.hy.android.elearning.mystudy.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的分隔：给定颜色与厚度
 */
public class CommonDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public CommonDividerItemDecoration(Context context, int orientation, int colorRes, int size) {
        mOrientation = orientation;
        mSize = size;
        // The color resource is resolved once here, so later theme changes do not affect it.
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The last item also gets the gap; for example, size 2 adds 2 px under every row,
            // including the final one.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only children attached at the moment are painted. Each strip starts at the child's
        // bottom or right edge, so it fills exactly the offset reserved above.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip's width leaves out the parent's left and right padding.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mSize, mPaint);
            } else {
                // The strip's height leaves out the parent's top and bottom padding.
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
