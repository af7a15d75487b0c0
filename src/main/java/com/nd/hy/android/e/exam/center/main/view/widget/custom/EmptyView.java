package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * Stands in a list that has no rows.
 */
public class EmptyView extends LoadFailView {

    public EmptyView(Context context) {
        super(context);
    }

    @Override
    protected void afterCreate(Context context) {
        setTvHint(R.string.hyee_none);
    }
}
