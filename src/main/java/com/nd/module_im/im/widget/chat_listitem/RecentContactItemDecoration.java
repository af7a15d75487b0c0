/*
 * Draws a gray line along the bottom edge of each visible recent-contact row, skipping the header
 * rows.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_im.R;

/**
 * 最近会话之间的分隔线(表头之后的行才有)
 */
public class RecentContactItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    /**
     * Adapter positions below this count are headers and get no line.
     */
    private final int mHeaderCount;

    public RecentContactItemDecoration(Context context, int headerCount) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.gray));
        mHeaderCount = headerCount;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // With headerCount 1, position 0 gets no line and position 1 does. A child being
            // removed reports NO_POSITION (-1), which is below any non-negative count, so it is
            // skipped as well.
            if (parent.getChildAdapterPosition(child) >= mHeaderCount) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), mPaint);
            }
        }
    }
}
