/*
 * Footer for a pull-to-refresh list that inflates its own layout and switches between hidden and
 * loading looks. setState maps the state constants onto hide or show. isLoading reports whether
 * the footer content is currently visible.
 */
package com.nd.conference.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;

public class PullRefreshListViewFooter extends LinearLayout{
	private Context mContext;

	/**
	 * STATE_NORMAL and STATE_HIDE both lead to hide(). Only STATE_LOADING makes the footer
	 * visible.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_HIDE = 1;
	public static final int STATE_LOADING = 2;

	private View footerContent;
	private ProgressBar layoutFooterProgressbar;
	private TextView layoutFooterHintTextview;

	public PullRefreshListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public PullRefreshListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		footerContent = LayoutInflater.from(mContext).inflate(
						R.layout.conf_layout_pull_listview_footer, null);
		// The content fills the footer's width, so the hint text and progress bar lay out across
		// the whole list.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		footerContent.setLayoutParams(lp);

		layoutFooterProgressbar = (ProgressBar) footerContent
				.findViewById(R.id.layout_footer_progressbar);
		layoutFooterHintTextview = (TextView) footerContent
				.findViewById(R.id.layout_footer_hint_textview);

		// setState runs before addView, so the footer starts hidden and is never briefly shown.
		setState(STATE_NORMAL);
		addView(footerContent);
	}

	public void setState(int state) {
		if (state == STATE_NORMAL) {
			hide();
		} else if (state == STATE_HIDE) {
			hide();
		} else if (state == STATE_LOADING) {
			show();
		}
	}

	/**
	 * The answer depends only on visibility, so any path that leaves the content visible counts as
	 * loading.
	 */
	public boolean isLoading() {
		return footerContent.getVisibility() == View.VISIBLE;
	}
	public void hide() {
		layoutFooterProgressbar.setVisibility(View.INVISIBLE);
		// INVISIBLE keeps the footer's height reserved in the list rather than collapsing it as
		// GONE would.
		footerContent.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the "click for more" hint without the progress bar. No setState value leads here.
	 */
	private void reset() {
		layoutFooterProgressbar.setVisibility(View.INVISIBLE);
		layoutFooterHintTextview.setText(R.string.conf_pull_refresh_click_more);
		footerContent.setVisibility(View.VISIBLE);
	}

	public void show() {
		layoutFooterProgressbar.setVisibility(View.VISIBLE);
		layoutFooterHintTextview.setText(R.string.conf_pull_refresh_loading);
		footerContent.setVisibility(View.VISIBLE);
	}
}
