/*
 * An overlay that shows either a centered spinner or a centered tip text with an icon above it, on
 * the page's background color. Each show method sets which child is visible, and
 * dismissLoadingView hides the whole overlay.
 */
package com.nd.hy.android.e.exam.center.main.vp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * Covers a page while it loads, then either goes away or shows a tip (an icon and a text); a tap
 * on the tip goes to the click listener.
 */
public class LoadingAndTipView extends FrameLayout {

    private final ProgressBar mPbLoading;
    private final TextView mTvTip;

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.hyeec_color7));
        // Clickable so that taps on the overlay don't reach the views under it.
        setClickable(true);
        mPbLoading = new ProgressBar(context);
        addView(mPbLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTvTip = new TextView(context);
        mTvTip.setGravity(Gravity.CENTER);
        addView(mTvTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(VISIBLE);
        mTvTip.setVisibility(GONE);
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void showTipView(int iconRes, String tip) {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mTvTip.setVisibility(VISIBLE);
        // The icon goes in the top slot, above the text; an iconRes of 0 leaves no icon.
        mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        mTvTip.setText(tip);
    }

    public void showTipView(int iconRes, String tip, OnClickListener listener) {
        // The listener is set on the whole overlay and stays through later show calls until it is
        // replaced.
        setOnClickListener(listener);
        showTipView(iconRes, tip);
    }
}
