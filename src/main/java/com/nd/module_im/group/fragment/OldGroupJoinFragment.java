/*
 * Shows three radio buttons for a group's join-request policy and maps the chosen one back to a
 * GroupJoinRequestPolicy value. getInstance puts the starting policy in the arguments.
 * onActivityCreated then takes it from saved state or those arguments, binds the buttons and
 * checks the matching one. getGroupJoinRequestPolicy reads the checked button, so it works only
 * after onActivityCreated has bound the views. Clicks only dismiss the keyboard and clear focus.
 */
package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.android.skin.base.BaseFragment;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

public class OldGroupJoinFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One key serves both the fragment arguments and the saved instance state, so either source
     * restores the same field.
     */
    private static final String GROUP_JOIN_REQUEST_POLICY = "group_join_request_policy";

    private View mRootView;
    private RadioButton mRbAllowAnyone;
    private RadioButton mRbNeedValidation;
    private RadioButton mRbNotAllowAnyone;
    private RadioGroup mRgPolicy;
    /**
     * Set only in onActivityCreated. Button clicks never change it, so onSaveInstanceState writes
     * the policy the fragment started or was restored with.
     */
    private GroupJoinRequestPolicy mGroupJoinRequestPolicy;

    public static OldGroupJoinFragment getInstance(GroupJoinRequestPolicy policy) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP_JOIN_REQUEST_POLICY, policy);

        OldGroupJoinFragment oldGroupJoinFragment = new OldGroupJoinFragment();
        oldGroupJoinFragment.setArguments(bundle);

        return oldGroupJoinFragment;
    }

    /**
     * Returns null when no button is checked. It reads mRgPolicy and the buttons, which initView
     * assigns.
     */
    public GroupJoinRequestPolicy getGroupJoinRequestPolicy() {

        GroupJoinRequestPolicy result = null;

        int id = mRgPolicy.getCheckedRadioButtonId();
        if (id == mRbAllowAnyone.getId()) {
            result = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
        } else if (id == mRbNeedValidation.getId()) {
            result = GroupJoinRequestPolicy.MANUAL_GRANT;
        } else if (id == mRbNotAllowAnyone.getId()) {
            result = GroupJoinRequestPolicy.AUTOMATIC_REJECT;
        }

        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.im_chat_fragment_old_group_join, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 先尝试恢复数据
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mGroupJoinRequestPolicy = (GroupJoinRequestPolicy) bundle.getSerializable(GROUP_JOIN_REQUEST_POLICY);
            }
        } else {
            mGroupJoinRequestPolicy = (GroupJoinRequestPolicy) savedInstanceState.getSerializable(GROUP_JOIN_REQUEST_POLICY);
        }

        // initView must run first because initData uses the button fields it fills.
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(GROUP_JOIN_REQUEST_POLICY, mGroupJoinRequestPolicy);
    }

    private void initView() {

        mRgPolicy = (RadioGroup) mRootView.findViewById(R.id.rg_policy);
        mRbAllowAnyone = (RadioButton) mRootView.findViewById(R.id.rb_allow_anyone);
        mRbNeedValidation = (RadioButton) mRootView.findViewById(R.id.rb_need_validation);
        mRbNotAllowAnyone = (RadioButton) mRootView.findViewById(R.id.rb_not_allow_anyone);
    }

    private void initData() {

        mRbAllowAnyone.setOnClickListener(this);
        mRbNeedValidation.setOnClickListener(this);
        mRbNotAllowAnyone.setOnClickListener(this);

        // A null policy, or any value outside the three handled cases, checks "allow anyone", so
        // one button is always checked after setup.
        if (mGroupJoinRequestPolicy == null) {
            mRbAllowAnyone.setChecked(true);
        } else {
            switch (mGroupJoinRequestPolicy) {
                case AUTOMATIC_GRANT:
                    mRbAllowAnyone.setChecked(true);
                    break;
                case MANUAL_GRANT:
                    mRbNeedValidation.setChecked(true);
                    break;
                case AUTOMATIC_REJECT:
                    mRbNotAllowAnyone.setChecked(true);
                    break;
                default:
                    mRbAllowAnyone.setChecked(true);
                    break;
            }
        }
    }

    /**
     * The RadioGroup handles the checked state itself; this listener only hides the soft keyboard
     * and drops focus from whatever view holds it.
     */
    @Override
    public void onClick(View view) {
        // 隐藏键盘
        ActivityUtil.hideSoftInput(getActivity());

        View focusView = getActivity().getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
    }
}
