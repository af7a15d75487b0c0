/*
 * Wraps a list and lays one LoadFailView over it when loading fails, with a hint for no network or
 * for a failed load; showContent hides it again.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * Holds a list and lays a failure notice over it: no network, or the list did not load.
 */
public class CommonStateView extends FrameLayout {

    /**
     * Created on the first failure only; until then showContent has nothing to hide.
     */
    private LoadFailView mLoadFailView;

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNetWorkConnectFailed() {
        showFail(R.string.hyeec_network_exception);
    }

    public void showLoadFail() {
        showFail(R.string.hyeec_listview_loading_failed);
    }

    public void showContent() {
        if (mLoadFailView != null) {
            mLoadFailView.setVisibility(GONE);
        }
    }

    private void showFail(int hintRes) {
        if (mLoadFailView == null) {
            mLoadFailView = new LoadFailView(getContext());
            // Added after the children and at full size, so it is drawn over the list; later
            // failures reuse it and only change the hint.
            addView(mLoadFailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mLoadFailView.setTvHint(hintRes);
        mLoadFailView.setVisibility(VISIBLE);
    }
}
