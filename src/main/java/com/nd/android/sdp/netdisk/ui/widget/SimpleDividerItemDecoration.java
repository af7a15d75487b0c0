/*
 * Draws a horizontal divider under every visible child of a RecyclerView, on top of the items.
 * Each divider spans the list's width between its left and right padding.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.android.sdp.netdisk.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = SimpleDividerItemDecoration.class.getSimpleName();

    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {

        // Above API 21, the theme-aware getDrawable overload is used, so theme attributes in the
        // divider drawable are resolved against the context's theme.
        if (Build.VERSION.SDK_INT > 21)
            mDivider = context.getResources().getDrawable(R.drawable.netdisk_file_list_divider,context.getTheme());
        else
            mDivider =context.getResources().getDrawable(R.drawable.netdisk_file_list_divider);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just under the child's bottom margin. For example, a child ending
            // at y 120 with a bottom margin of 4 gets its divider at y 124.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight() ;


            // the divider is drawn one pixel high
            mDivider.setBounds(left, top, right, top + 1);
            mDivider.draw(c);
        }


    }
}
