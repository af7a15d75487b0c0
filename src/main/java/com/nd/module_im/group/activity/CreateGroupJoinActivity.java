/*
 * Lets the user name a new group, pick a join-policy template with its conditions, and create the
 * group through a presenter. On a fresh start the form is hidden while the presenter loads policy
 * templates. loadGroupJoinPolicySuccess then puts a GroupJoinTemplateNameFragment in fl_container
 * and shows the form. The confirm menu item calls onCreateGroup. It checks the network and the
 * name, trims the fragment's policy to what is selected, and sends it with the member list from
 * the launching intent. On success the screen finishes and opens the new chat. A missing template
 * or policy error makes it reload the templates from the network.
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
import com.nd.module_im.group.fragment.GroupJoinTemplateNameFragment;
import com.nd.module_im.group.presenter.ICreateGroupJoinPresenter;
import com.nd.module_im.group.presenter.impl.CreateGroupJoinPresenter;
import com.nd.module_im.im.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

/**
 * <p>群准入创建群聊界面</p>
 */
public class CreateGroupJoinActivity extends CreateGroupJoinBaseActivity implements ICreateGroupJoinPresenter.IView{


	/**
	 * The member list goes under PARAM_MEMBERS and onCreateGroup reads it back. The caller gets
	 * RESULT_OK through requestCode once createGroupSuccess runs.
	 */
	public static void start(Activity context, ArrayList<String> pUris, int requestCode) {
		Intent intent = new Intent(context, CreateGroupJoinActivity.class);
		intent.putExtra(PARAM_MEMBERS, pUris);
		context.startActivityForResult(intent, requestCode);
	}


	private ICreateGroupJoinPresenter mPresenter;
	private GroupJoinTemplateNameFragment mGroupJoinTemplateNameFragment;

	@Override
	protected void initData(Bundle savedInstanceState){

		mTvVerificationMode.setText(R.string.im_chat_group_join_verification_type);

		// The base class declares mFragmentManager but never assigns it. initData runs from the
		// base onCreate, after the views are bound.
		if(mFragmentManager == null){
			mFragmentManager = getSupportFragmentManager();
		}

		if(mPresenter == null){
			mPresenter = new CreateGroupJoinPresenter(this);
		}

		// After recreation the fragment manager has already restored the template fragment, so
		// only its reference is fetched again. Loading again would replace the user's restored
		// choices.
		if(savedInstanceState == null){
			loadGroupJoinPolicy(false);
		}else{
			mGroupJoinTemplateNameFragment = (GroupJoinTemplateNameFragment)mFragmentManager.findFragmentById(R.id.fl_container);
		}
	}

	private void loadGroupJoinPolicy(boolean forceNet){
		// The form stays hidden until loadGroupJoinPolicySuccess shows it, so the user cannot edit
		// it before a template fragment exists.
		mScrollView.setVisibility(View.GONE);
		mPresenter.loadGroupJoinPolicy(this, forceNet);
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

		// Taps are ignored silently while templates are loading or after loading failed.
		if(mGroupJoinTemplateNameFragment == null || mGroupJoinTemplateNameFragment.getGroupJoinPolicy() == null){
			return ;
		}

		if(checkInputValid()){
			//封装正确的GroupJoinPolicy
			GroupJoinPolicy groupJoinPolicy = getFinalGroupJoinPolicy(mGroupJoinTemplateNameFragment.getGroupJoinPolicy());

			String groupName = mEtGroupName.getText().toString();
			ArrayList<String> membersList = getIntent().getStringArrayListExtra(PARAM_MEMBERS);
			GroupMsgPolicy groupMsgPolicy = GroupMsgPolicy.Normal;
			if(mEscSecretMode.isChecked()){
				//阅后即焚
				groupMsgPolicy = GroupMsgPolicy.Burn;
			}

			mPresenter.createGroup(groupName, "", membersList, groupMsgPolicy, groupJoinPolicy);
		}
	}

	/**
	 * Copies the template id, keeps only the first selected join policy, and adds the selected
	 * conditions unless that policy is allow-all or refuse-all. Example: policies [X unselected,
	 * ALLOW_ALL selected, Y selected] give [ALLOW_ALL] and no conditions are set. If Y comes first
	 * it gives [Y] plus every selected condition. If nothing is selected the policy list is empty
	 * and the conditions are still added.
	 */
	private GroupJoinPolicy getFinalGroupJoinPolicy(GroupJoinPolicy originGroupJoinPolicy){
		GroupJoinPolicy groupJoinPolicy = new GroupJoinPolicy();
		groupJoinPolicy.setId(originGroupJoinPolicy.getId());

		boolean isSpecial = false;
		List<IJoinPolicy> joinPolicyList = new ArrayList<IJoinPolicy>();
		// only the first selected policy is kept
		for (IJoinPolicy joinPolicy : originGroupJoinPolicy.getJoinPolicys()) {
			if(!joinPolicy.isSelected()){
				continue;
			}

			joinPolicyList.add(joinPolicy);

			// For allow-all or refuse-all, conditions do not apply, so setIJoinConditions is
			// skipped below.
			if(joinPolicy.getType().equals(JoinPolicyType.ALLOW_ALL) || joinPolicy.getType().equals(JoinPolicyType.REFUSE_ALL)){
				isSpecial = true;
			}
			break;
		}

		groupJoinPolicy.setJoinPolicys(joinPolicyList);

		if(!isSpecial){
			List<IJoinCondition> joinConditionList = new ArrayList<IJoinCondition>();
			for (IJoinCondition joinCondition : originGroupJoinPolicy.getJoinConditions()) {
				if(joinCondition.isSelected()){
					joinConditionList.add(joinCondition);
				}
			}
			groupJoinPolicy.setIJoinConditions(joinConditionList);
		}

		return groupJoinPolicy;
	}

	@Override
	public void showPending(int resId) {
		// Builds a new non-cancelable indeterminate dialog on each call and stores it in the base
		// field so dismissPending and onDestroy can close it.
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
	public void loadGroupJoinPolicySuccess(List<GroupJoinPolicy> groupJoinPolicyList, int selectTemplatePosition) {
		// A null or empty list is handled like a failure, and the form stays hidden.
		if(groupJoinPolicyList == null || groupJoinPolicyList.size() == 0){
			ToastUtils.display(this, R.string.im_chat_group_join_loading_failed);
			return;
		}

		mGroupJoinTemplateNameFragment = GroupJoinTemplateNameFragment.getInstance(groupJoinPolicyList, selectTemplatePosition);
		// replace, not add, so a forced reload after a failed create swaps in a fresh fragment
		// instead of stacking a second one.
		mFragmentManager.beginTransaction().replace(R.id.fl_container, mGroupJoinTemplateNameFragment).commit();

		mScrollView.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadGroupJoinPolicyFailed(Throwable e) {
		ToastUtils.display(this, R.string.im_chat_group_join_loading_failed);
	}

	@Override
	public void createGroupSuccess(long contactId) {
		// The result is set before finish so the launching screen sees RESULT_OK. The chat for the
		// new group id is then opened.
		setResult(Activity.RESULT_OK);
		ToastUtils.display(this, R.string.im_chat_created_group_successfully);
		finish();

		ActivityUtil.goChatActivity(this, String.valueOf(contactId), "", "", true);
	}

	@Override
	public void createGroupFailed(Throwable e) {
		if(e != null){
			String code = ExceptionUtils.getExtraErrorCode(e);
			// These two codes mean the chosen template or policy is gone on the server. The server
			// message is shown and templates are reloaded from the network, which hides the form
			// again until they arrive.
			if("IMG/REQUEST_POLICY_TEMPLATE_NOT_FOUND".equals(code) || "IMG/REQUEST_POLICY_NOT_FOUND".equals(code)){
				ToastUtils.display(this, ExceptionUtils.getDisplayMessage(this, e));
				loadGroupJoinPolicy(true);
				return ;
			}
		}

		ToastUtils.display(this, R.string.im_chat_created_group_failed);
	}

	@Override
	protected void onDestroy(){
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
	public static class CreateGroupJoinAction implements SelectMemberActivity.Action{

		@Override
		public void select(Activity activity, ArrayList<String> pUris, int requestCode) {
			if(pUris == null || pUris.size() == 0){
				return ;
			}
			start(activity, pUris, requestCode);
		}
	}
}
