/*
 * Creates an ordinary group whose join rule is one request policy chosen in an
 * OldGroupJoinFragment. On a fresh start initData installs the fragment with AUTOMATIC_GRANT
 * preselected. After recreation it picks up the restored fragment instead. onCreateGroup checks
 * the network, name, fragment and policy, then calls the presenter's createOldGroup. The presenter
 * reports back through the pending, loading and success or failure callbacks below. Unlike the
 * template screen, nothing is fetched before the form is usable.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.fragment.OldGroupJoinFragment;
import com.nd.module_im.group.presenter.ICreateOldGroupJoinPresenter;
import com.nd.module_im.group.presenter.impl.CreateOldGroupJoinPresenter;

import java.util.ArrayList;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * <p>普通群创建群聊界面</p>
 */
public class CreateOldGroupJoinActivity extends CreateGroupJoinBaseActivity implements ICreateOldGroupJoinPresenter.IView {


	/**
	 * The member list goes under PARAM_MEMBERS and onCreateGroup reads it back. The caller gets
	 * RESULT_OK through requestCode on success.
	 */
	public static void start(Activity context, ArrayList<String> pUris, int requestCode) {
		Intent intent = new Intent(context, CreateOldGroupJoinActivity.class);
		intent.putExtra(PARAM_MEMBERS, pUris);
		context.startActivityForResult(intent, requestCode);
	}


	private ICreateOldGroupJoinPresenter mPresenter;
	private OldGroupJoinFragment mOldGroupJoinFragment;

	@Override
	protected void initData(Bundle savedInstanceState) {

		mTvVerificationMode.setText(R.string.im_chat_group_join_verification_mode);

		if(mFragmentManager == null){
			mFragmentManager = getSupportFragmentManager();
		}

		if(mPresenter == null){
			mPresenter = new CreateOldGroupJoinPresenter(this);
		}

		// Only a fresh start creates the fragment. A restored one keeps the user's previous
		// choice.
		if(savedInstanceState == null){
			mOldGroupJoinFragment = OldGroupJoinFragment.getInstance(GroupJoinRequestPolicy.AUTOMATIC_GRANT);
			mFragmentManager.beginTransaction().replace(R.id.fl_container, mOldGroupJoinFragment).commit();
		}else{
			mOldGroupJoinFragment = (OldGroupJoinFragment)mFragmentManager.findFragmentById(R.id.fl_container);
		}

	}
	/**
	 * 创建群点击
	 */
	@Override
	protected void onCreateGroup(){

		EventAspect.triggerEvent("IM_group_start", "完成");

		if(!NetWorkUtils.isNetworkAvaiable(this)){
			ToastUtils.display(this, R.string.im_chat_network_error);
			return;
		}

		// With no fragment, or with a null policy below, the tap does nothing and shows no
		// message.
		if(checkInputValid() && mOldGroupJoinFragment != null){

			GroupJoinRequestPolicy groupJoinRequestPolicy = mOldGroupJoinFragment.getGroupJoinRequestPolicy();

			if(groupJoinRequestPolicy != null){
				String groupName = mEtGroupName.getText().toString();
				ArrayList<String> membersList = getIntent().getStringArrayListExtra(PARAM_MEMBERS);
				GroupMsgPolicy groupMsgPolicy = GroupMsgPolicy.Normal;
				// The burn policy is chosen only when the switch is on. Otherwise Normal is used.
				if(mEscSecretMode.isChecked()){
					//阅后即焚
					groupMsgPolicy = GroupMsgPolicy.Burn;
				}
				// Unlike the template screen's createGroup, the join policy comes before the
				// member list here.
				mPresenter.createOldGroup(groupName, "", groupJoinRequestPolicy,  membersList, groupMsgPolicy);

			}
		}

	}

	@Override
	public void showPending(int resId) {
		// Builds a new non-cancelable indeterminate dialog on each call, kept so dismissPending
		// and onDestroy can close it.
		mProgressDialog = new MaterialDialog.Builder(this)
				.progress(true, 0).cancelable(false).progressIndeterminateStyle(false)
				.content(resId).build();
		mProgressDialog.show();
	}

	@Override
	public void dismissPending() {
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void showLoading(){
		mLlLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading(){
		mLlLoading.setVisibility(View.GONE);
	}

	@Override
	public void createOldGroupSuccess(long contactId) {
		// The result is set before finish so the launching screen sees RESULT_OK. The new group's
		// chat is then opened.
		setResult(Activity.RESULT_OK);
		ToastUtils.display(this, R.string.im_chat_created_group_successfully);
		finish();

		ActivityUtil.goChatActivity(this, String.valueOf(contactId), "", "", true);
	}

	@Override
	public void createOldGroupFailed(Throwable e) {
		// No error code is inspected here. Every failure shows the same message, and the form
		// stays as it was for a retry.
		ToastUtils.display(this, R.string.im_chat_created_group_failed);
	}


	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window is torn down. The presenter is released
		// afterwards.
		dismissPending();
		super.onDestroy();
		if(mPresenter != null){
			mPresenter.destroy();
		}
	}

	/**
	 * Plugged into SelectMemberActivity. An empty or null selection launches nothing.
	 */
	public static class CreateOldGroupJoinAction implements SelectMemberActivity.Action{

		@Override
		public void select(Activity activity, ArrayList<String> pUris, int requestCode) {
			if(pUris == null || pUris.size() == 0){
				return ;
			}
			start(activity, pUris, requestCode);
		}
	}
}
