/*
 * Shared base for the two group-creation screens. onCreate sets the layout, binds the views, then
 * calls the subclass's initData, so subclasses can use the views at once. The confirm menu item is
 * routed to the abstract onCreateGroup, and subclasses call checkInputValid before creating. Back
 * presses are logged before normal handling.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.im.util.ThemeUtils;

/**
 * <p>群准入创建群聊界面基类</p>
 */
public abstract class CreateGroupJoinBaseActivity extends BaseIMCompatActivity{

	/**
	 * Intent extra key that both subclasses use to pass the selected members.
	 */
	protected static final String PARAM_MEMBERS = "members";

	protected Toolbar mToolbar;
	protected LinearLayout mLlLoading;
	protected EditText mEtGroupName;
	protected LinearLayout mLlSecretMode;
	protected ExtendSwitchCompat mEscSecretMode;
	protected ScrollView mScrollView;
	protected TextView mTvVerificationMode;

	/**
	 * The dialog is assigned by the subclasses' showPending. The fragment manager is set in their
	 * initData.
	 */
	protected MaterialDialog mProgressDialog;
	protected FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.im_chat_activity_create_group_join);

		// initView must run before initData, because subclasses immediately write into
		// mTvVerificationMode and read other bound views.
		initView();
		initData(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);
		mEtGroupName = (EditText) findViewById(R.id.et_group_name);
		mLlSecretMode = (LinearLayout) findViewById(R.id.ll_secret_mode);
		mEscSecretMode = (ExtendSwitchCompat) findViewById(R.id.esc_secret_mode);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mTvVerificationMode = (TextView) findViewById(R.id.tv_verification_mode);

		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Limits group names to 64 characters as the user types.
		mEtGroupName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
		// Only the visibility of the burn-after-reading row depends on config. Subclasses read
		// mEscSecretMode.isChecked() either way.
		if(IMComConfig.isSupportBurnMsgGroup()){
			mLlSecretMode.setVisibility(View.VISIBLE);
		}
		else{
			mLlSecretMode.setVisibility(View.GONE);
		}
	}

	protected abstract void initData(Bundle savedInstanceState);

	protected boolean checkInputValid(){
		boolean result = true;

		// Trimming rejects whitespace-only names, e.g. "   " becomes empty. Subclasses still send
		// the untrimmed text.
		String groupName = mEtGroupName.getText().toString().trim();
		if(TextUtils.isEmpty(groupName)){
			ToastUtils.display(this, R.string.im_chat_group_name_not_allow_be_empty);
			result = false;
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.im_chat_create_group, menu);

		MenuItem createItem = menu.findItem(R.id.chat_menu_create);
		ThemeUtils.setMenuIconFromSkin(createItem, R.drawable.general_top_icon_confirm);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The up arrow goes through onBackPressed so the back event is recorded. The create item
		// goes to the subclass.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		else if(item.getItemId() == R.id.chat_menu_create) {
			onCreateGroup();
		}
		else{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * 创建群点击
	 */
	protected abstract void onCreateGroup();

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Logs the back event before the default handling closes the screen.
		EventAspect.triggerEvent("IM_group_start", "返回");
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
