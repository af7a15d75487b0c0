// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): a grid that is pulled to refresh; the grid takes the layout's GridView attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        grid.setId(View.generateViewId());
        return grid;
    }
}
