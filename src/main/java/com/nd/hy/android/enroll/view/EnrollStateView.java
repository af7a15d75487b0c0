/*
 * Shows loading, empty or failed messages over the content with one centred TextView. Each show
 * method sets the text and click handler and makes the view visible. showContent hides the view.
 * The constructor starts it in the loading state.
 */
package com.nd.hy.android.enroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.enroll.R;

/**
 * 加载状态：加载中、空、加载失败（点击重试）时盖在内容上
 */
public class EnrollStateView extends FrameLayout {

    private final TextView mTip;
    /**
     * Read only by showLoadFail, which hands it to show at call time. Set it before calling
     * showLoadFail.
     */
    private View.OnClickListener mLoadFailListener;

    public EnrollStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showLoading();
    }

    public void setmLoadFailViewOnClick(View.OnClickListener listener) {
        mLoadFailListener = listener;
    }

    private void show(int tip, View.OnClickListener listener) {
        mTip.setText(tip);
        mTip.setOnClickListener(listener);
        // Clickability follows the listener. Loading and empty text take no taps, and a listener
        // left from the failed state is removed.
        mTip.setClickable(listener != null);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        show(R.string.e_enroll_loading, null);
    }

    public void showEmpty() {
        show(R.string.e_enroll_empty, null);
    }

    public void showLoadFail() {
        show(R.string.e_enroll_load_fail, mLoadFailListener);
    }

    public void showContent() {
        setVisibility(GONE);
    }
}
