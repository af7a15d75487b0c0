/*
 * Shows the expired-items screen. onCreate sets the header, puts a MybagFragment into bp_fl_mybag
 * and reports EVENT_GOTO_INVALID through CommUtil. The embedded fragment calls back through the
 * OnRefreshListener methods, which show or hide the loading spinner for NORMAL loads only.
 * onResume and onPause open and close a CommUtil session named "invalid", so the two names must
 * stay matched.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BpContants;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

/**
 * 描述：过期物品界面
 */
public class InvalidActivity extends SocialBaseCompatActivity implements BasePullToRefreshFragment.OnRefreshListener {

	private ProgressBar mPbLoading;
	private MybagFragment mybagFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_activity_invalid);
		getWindow().setBackgroundDrawable(null);
		initView();
		CommUtil.sendCustomEvent(this, BpContants.EVENT_GOTO_INVALID);
	}
	
	private void initView() {
		mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		// A missing extra gives null, which fails the equals test, so the back button stays
		// visible unless the caller passes exactly VALUE_NONEED_BACK_BUTTON.
		String isNeed = getIntent().getStringExtra(BpContants.KEY_NEED_BACK_BUTTON);
		if (BpContants.VALUE_NONEED_BACK_BUTTON.equals(isNeed)) {
			findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btnHeaderLeft).setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
	        		finish();
	        	}
			});
		}
		
		// replace rather than add leaves this fragment as the only one in bp_fl_mybag.
		mybagFragment = MybagFragment.newInstance(false, -1, true, true);
        getSupportFragmentManager().
        beginTransaction().replace(R.id.bp_fl_mybag, mybagFragment).commit();
	}

	@Override
	public void onBeforeRefresh(BasePullToRefreshFragment.LoadType loadType) {
		// mPbLoading is assigned in initView during onCreate, before the committed fragment can
		// call back. Other load types leave the spinner as it is.
		if (loadType == BasePullToRefreshFragment.LoadType.NORMAL)
			mPbLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefreshing(BasePullToRefreshFragment.LoadType loadType) {
		
	}

	/**
	 * Mirrors onBeforeRefresh, so a NORMAL load that shows the spinner also hides it once it ends.
	 */
	@Override
	public void onAfterRefresh(BasePullToRefreshFragment.LoadType loadType) {
		if (loadType == BasePullToRefreshFragment.LoadType.NORMAL)
			mPbLoading.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CommUtil.beginSession(this, "invalid");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CommUtil.endSession(this, "invalid");
	}
}
