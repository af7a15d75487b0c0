/*
 * Hosts the backpack item list in one of two modes chosen from the launching intent: browsing, or
 * present mode, where MybagFragment is built to give items to a target user id. Refresh callbacks
 * from the fragment show and hide the loading spinner. The header back button and the back key
 * both return RESULT_CANCELED. onResume and onPause bracket a CommUtil session named "myBag".
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BpContants;
import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * 描述：我的背包
 */
public class MybagActivity extends SocialBaseCompatActivity implements BasePullToRefreshFragment.OnRefreshListener {

	private MybagFragment       mybagFragment;
	private ProgressBar         mPbLoading;
    //是否送礼模式
    private boolean             mIsPresentMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bp_activity_mybag);
		getWindow().setBackgroundDrawable(null);
		initView();
	}
	
	private void initView() {
		mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		String isNeed = getIntent().getStringExtra(BpContants.KEY_NEED_BACK_BUTTON);
		if (BpContants.VALUE_NONEED_BACK_BUTTON.equals(isNeed)) {
			findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btnHeaderLeft).setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
	        		setResult(RESULT_CANCELED);
	        		finish();
	        	}
			});
		}
		
		// The literal extra names read here ("isPresentMode", "extend", "showSuccessTip", "uid")
		// equal the BpContants KEY_ constants and must stay in step with them.
		// goPage passes typed extras, getPage (a tab page) the same values as Strings
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		// Accepts either a Boolean true or the string "true". Any other value, including a missing
		// extra, selects browsing mode.
		mIsPresentMode = Boolean.TRUE.equals(extras.get("isPresentMode")) || "true".equals(extras.get("isPresentMode"));

        String extend = this.getIntent().getStringExtra("extend");
        String showSuccessTip = this.getIntent().getStringExtra("showSuccessTip");
        boolean isShowSuccessTip = true;
        // Only the exact text "false" hides the success tip. Null, empty or any other text keeps
        // it shown.
        if (!TextUtils.isEmpty(showSuccessTip) && showSuccessTip.equals("false")) {
            isShowSuccessTip = false;
        }
		
		if (mIsPresentMode) {
			Object uid = extras.get("uid");
			// A Long uid is used as it is. Anything else is turned into text first and parsed with
			// -1 as the default: an Integer 42 becomes "42", and a missing uid becomes "null".
			long presentToUid = uid instanceof Long ? (Long) uid : StringUtils.parseStringToLong(String.valueOf(uid), -1);
			mybagFragment = MybagFragment.newInstance(true, presentToUid, true, false, extend, isShowSuccessTip);
		} else {
			// Browsing mode uses the no-argument factory, so extend and the success-tip flag only
			// affect present mode.
			mybagFragment = MybagFragment.newInstance();
		}
		
        getSupportFragmentManager().
        beginTransaction().replace(R.id.bp_fl_mybag, mybagFragment).commit();
	}

	@Override
	public void onBeforeRefresh(BasePullToRefreshFragment.LoadType loadType) {
		if (loadType == BasePullToRefreshFragment.LoadType.NORMAL)
			mPbLoading.setVisibility(View.VISIBLE);
	}

    @Override
    public void onBackPressed() {
    	// setResult is called before finish so that RESULT_CANCELED is the result the caller
    	// receives. super.onBackPressed then runs on an activity that is already finishing.
    	setResult(RESULT_CANCELED);
    	finish();
        super.onBackPressed();
    }

	@Override
	public void onRefreshing(BasePullToRefreshFragment.LoadType loadType) {	
	}

	@Override
	public void onAfterRefresh(BasePullToRefreshFragment.LoadType loadType) {
		if (loadType == BasePullToRefreshFragment.LoadType.NORMAL)
			mPbLoading.setVisibility(View.GONE);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only browsing mode clears the shared BackpackSystemData.INSTANCE. In present mode its
        // data is kept after this screen is destroyed.
        if(!mIsPresentMode){
            BackpackSystemData.INSTANCE.clearData();
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Must use the same session name as endSession in onPause.
		CommUtil.beginSession(this, "myBag");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CommUtil.endSession(this, "myBag");
	}
}
