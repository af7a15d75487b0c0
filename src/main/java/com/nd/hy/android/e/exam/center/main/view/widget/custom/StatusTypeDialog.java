/*
 * A frameless, cancelable dialog listing four status filters (all, opening, waiting, finish) plus
 * a cancel item. The caller sets the selected status with setCurrentStatusType and the listener
 * with setOnTypeClickListener. The stored mCurrentStatusType is shown as the selected state once
 * the views exist, in onActivityCreated. Tapping a status records it, reports it to the listener
 * with the tapped view and dismisses the dialog; cancel only dismisses. The window width is capped
 * so the dialog stays narrow on wide screens.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.common.StatusType;

/**
 * 状态类型dialog
 */
public class StatusTypeDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "StatusTypeDialog";
    TextView mTvStatusAll;
    TextView mTvStatusOpen;
    TextView mTvStatusWait;
    TextView mTvStatusFinish;
    TextView mTvCancel;

    /**
     * Holds the selected status. It may be set before the views exist, and updateStatusTypeItem
     * applies it to them later.
     */
    int mCurrentStatusType;

    OnTypeClickListener mOnTypeClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // STYLE_NO_FRAME with theme 0 drops the dialog frame and keeps the default theme.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // window size is set in onActivityCreated instead.
        View contentView = inflater.inflate(R.layout.hyeec_dl_status_type, null);
        mTvStatusAll = (TextView) contentView.findViewById(R.id.tv_all);
        mTvStatusOpen = (TextView) contentView.findViewById(R.id.tv_opening);
        mTvStatusWait = (TextView) contentView.findViewById(R.id.tv_waiting);
        mTvStatusFinish = (TextView) contentView.findViewById(R.id.tv_finish);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        mTvStatusAll.setOnClickListener(this);
        mTvStatusOpen.setOnClickListener(this);
        mTvStatusWait.setOnClickListener(this);
        mTvStatusFinish.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by now. Any status set before showing is applied here, because the
        // views were still null when setCurrentStatusType ran.
        getDialog().setCanceledOnTouchOutside(true);
        updateStatusTypeItem(mCurrentStatusType);

        int screenWidth = AndroidUtil.getScreenDimention(getContext())[0];
        int maxWidth = ResourceUtils.dpToPx(getContext(), 250);
        int paddingWidth = ResourceUtils.dpToPx(getContext(), 25);
        // The width is the smaller of 250dp and the screen width minus 25dp on each side. At 2
        // pixels per dp on a 1080px screen, 1080 - 100 = 980 exceeds 500, so the width is 500px.
        // On a 500px screen, 500 - 100 = 400 is below 500, so the width is 400px.
        int dialogWidth = screenWidth - paddingWidth * 2 > maxWidth
                ? maxWidth : screenWidth - paddingWidth * 2;
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = dialogWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * 更新类型项
     * @param statusType 类型项
     */
    void updateStatusTypeItem(int statusType) {
        mCurrentStatusType = statusType;
        // Only mTvStatusAll is tested because all four status views are assigned together in
        // onCreateView; before that, the value is only stored.
        if (mTvStatusAll != null) {
            mTvStatusAll.setSelected(statusType == StatusType.ALL);
            mTvStatusOpen.setSelected(statusType == StatusType.OPENING);
            mTvStatusWait.setSelected(statusType == StatusType.WAITING);
            mTvStatusFinish.setSelected(statusType == StatusType.FINISH);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else {
            // A view whose id matches none of these branches keeps the previous status, and that
            // status is still reported.
            if (view.getId() == R.id.tv_all) {
                mCurrentStatusType = StatusType.ALL;
            } else if (view.getId() == R.id.tv_opening) {
                mCurrentStatusType = StatusType.OPENING;
            // 即将开始
            } else if (view.getId() == R.id.tv_waiting) {
                mCurrentStatusType = StatusType.WAITING;
            } else if (view.getId() == R.id.tv_finish) {
                mCurrentStatusType = StatusType.FINISH;
            }

            // The listener receives the clicked view and the status now stored. The views'
            // selected state is not refreshed, since the dialog closes right after.
            mOnTypeClickListener.onClick(view, mCurrentStatusType);
            dismiss();
        }
    }

    /**
     * 当前类型项
     * @param currentStatusType 类型项
     */
    public void setCurrentStatusType(int currentStatusType) {
        // Can be called before the dialog is shown: the value is kept and applied when
        // onActivityCreated runs.
        this.mCurrentStatusType = currentStatusType;
        updateStatusTypeItem(mCurrentStatusType);
    }

    /**
     * 类型项点击接口
     */
    public interface OnTypeClickListener {
        /**
         * 类型项点击
         * @param view 视图
         * @param statusType 状态类型
         */
        void onClick(View view, int statusType);
    }

    /**
     * 设置类型项点击监听
     * @param onTypeClickListener 类型项点击监听器
     */
    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        mOnTypeClickListener = onTypeClickListener;
    }
}
