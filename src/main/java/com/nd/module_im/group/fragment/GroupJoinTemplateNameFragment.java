package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.module_im.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamTip;

/**
 * 建群时选入群策略模板: 模板名称单选, 所选模板的入群策略单选(默认第一个), 入群条件多选
 */
public class GroupJoinTemplateNameFragment extends Fragment {

    private static final String KEY_POLICIES = "group_join_policies";
    private static final String KEY_POSITION = "select_template_position";

    private List<GroupJoinPolicy> mPolicies;
    private int mPosition;
    private RadioGroup mRgTemplate;
    private RadioGroup mRgJoinPolicy;
    private LinearLayout mLlJoinCondition;

    public static GroupJoinTemplateNameFragment getInstance(List<GroupJoinPolicy> groupJoinPolicyList, int selectTemplatePosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_POLICIES, new ArrayList<>(groupJoinPolicyList));
        bundle.putInt(KEY_POSITION, selectTemplatePosition);
        GroupJoinTemplateNameFragment fragment = new GroupJoinTemplateNameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 选中的模板, 其策略与条件带着选中状态
     */
    public GroupJoinPolicy getGroupJoinPolicy() {
        return mPolicies == null || mPosition < 0 || mPosition >= mPolicies.size() ? null : mPolicies.get(mPosition);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_chat_fragment_group_join_template, container, false);
        mRgTemplate = (RadioGroup) root.findViewById(R.id.rg_template);
        mRgJoinPolicy = (RadioGroup) root.findViewById(R.id.rg_join_policy);
        mLlJoinCondition = (LinearLayout) root.findViewById(R.id.ll_join_condition);
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        mPolicies = (List<GroupJoinPolicy>) bundle.getSerializable(KEY_POLICIES);
        mPosition = bundle.getInt(KEY_POSITION);
        for (int i = 0; i < mPolicies.size(); i++) {
            final int position = i;
            RadioButton button = new RadioButton(getContext());
            button.setText(mPolicies.get(i).getName());
            mRgTemplate.addView(button);
            button.setChecked(i == mPosition);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPosition = position;
                        showTemplate();
                    }
                }
            });
        }
        showTemplate();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_POLICIES, new ArrayList<>(mPolicies));
        outState.putInt(KEY_POSITION, mPosition);
    }

    private void showTemplate() {
        mRgJoinPolicy.removeAllViews();
        mLlJoinCondition.removeAllViews();
        GroupJoinPolicy template = getGroupJoinPolicy();
        if (template == null) {
            return;
        }
        boolean anySelected = false;
        for (IJoinPolicy policy : template.getJoinPolicys()) {
            anySelected |= policy.isSelected();
        }
        for (int i = 0; i < template.getJoinPolicys().size(); i++) {
            final IJoinPolicy policy = template.getJoinPolicys().get(i);
            final List<IJoinPolicy> all = template.getJoinPolicys();
            if (!anySelected) {
                policy.setSelected(i == 0);
            }
            RadioButton button = new RadioButton(getContext());
            button.setText(policyName(policy));
            mRgJoinPolicy.addView(button);
            button.setChecked(policy.isSelected());
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        for (IJoinPolicy other : all) {
                            other.setSelected(other == policy);
                        }
                    }
                }
            });
        }
        for (final IJoinCondition condition : template.getJoinConditions()) {
            CheckBox box = new CheckBox(getContext());
            box.setText(condition.getParam() instanceof ParamTip && ((ParamTip) condition.getParam()).isValid()
                    ? ((ParamTip) condition.getParam()).getTip() : condition.getType());
            box.setChecked(condition.isSelected());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    condition.setSelected(isChecked);
                }
            });
            mLlJoinCondition.addView(box);
        }
    }

    private String policyName(IJoinPolicy policy) {
        if (policy.getType() == JoinPolicyType.ALLOW_ALL) {
            return getString(R.string.im_chat_group_join_allow_all);
        } else if (policy.getType() == JoinPolicyType.REFUSE_ALL) {
            return getString(R.string.im_chat_group_join_refuse_all);
        }
        return getString(R.string.im_chat_group_join_need_verify);
    }
}
