/*
 * Dialog that shows a reward tip in a shared confirm layout. It hides the title, divider and
 * cancel button, so only the text and a confirm button that dismisses it remain. The text comes
 * from the fragment arguments under "RECEIVE_INTEGRAL_CONTENT" and is restored into mContent.
 * afterCreate runs initView before initContent because the content view must be found before its
 * text is set.
 */
package com.nd.hy.android.e.exam.center.main.vp.result;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 答题得积分提示框
 */
public class UserRewardDialogFragment extends BaseDialogFragment {

    private LinearLayout mLlConfirm;

    private TextView mTvConfirmTitle;

    private TextView mTvConfirmContent;

    private TextView mTvConfirmCancel;

    private TextView mTvConfirmSure;

    private View mConfirmDivider;

    /**
     * The key must match the one written in newInstance.
     */
    @Restore("RECEIVE_INTEGRAL_CONTENT")
    private String mContent;

    /**
     * The same text is used as the tag when CompetitionResultFragment shows this dialog.
     */
    public static final String TAG = "ReceiveIntegralDialogFragment";

    public static DialogFragment newInstance(final String content) {
        return (DialogFragment) FragmentBuilder.create(new UserRewardDialogFragment())
                .putSerializable("RECEIVE_INTEGRAL_CONTENT", content).build();
    }



    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The order matters: initContent writes into mTvConfirmContent, which initView assigns.
        initView();
        initContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    private void initView(){
        mLlConfirm = (LinearLayout) findView(R.id.ll_confirm);
        mTvConfirmTitle = (TextView) findView(R.id.tv_confirm_title);
        mTvConfirmContent = (TextView) findView(R.id.tv_confirm_content);
        mTvConfirmCancel =(TextView) findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = (TextView) findView(R.id.tv_confirm_sure);
        mConfirmDivider = findView(R.id.view_divider);
        //因为是展示积分提示，故不展示title信息及取消按钮
        mTvConfirmTitle.setVisibility(View.GONE);
        mConfirmDivider.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initContent(){
        mTvConfirmContent.setText(mContent);
    }
}
