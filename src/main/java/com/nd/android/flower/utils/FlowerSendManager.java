/*
 * Handles one send for an activity. showDialog puts up an indeterminate progress dialog that
 * cannot be cancelled. dealFlowerResult closes it, toasts the outcome and passes it on through
 * FlowerSendStatusManager.
 */
package com.nd.android.flower.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.nd.android.flower.R;
import com.nd.android.flower.common.ErrMsgHelper;
import com.nd.android.flower.service.FlowerSendStatusManager;
import com.nd.android.flower.service.FlowerService;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Shows a send in progress, then its outcome, and tells the flower screens of it.
 */
public class FlowerSendManager {

    private final Activity mActivity;
    /**
     * Null until showDialog runs; dealFlowerResult also works without it.
     */
    private ProgressDialog mDialog;

    public FlowerSendManager(Activity activity) {
        mActivity = activity;
    }

    public void showDialog() {
        mDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.flower_sending), true, false);
    }

    /**
     * @param showTip whether a successful send is told
     */
    public void dealFlowerResult(FlowerService.SendFlowerResult result, int count, DaoException e, long uid, boolean showTip) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        String msg;
        int status;
        // A null result and status -1 both count as failure. The message uses the server's error
        // text if there is an exception, otherwise the generic failure text, and a failure is
        // toasted whatever showTip says.
        if (result == null || result.status == -1) {
            status = -1;
            msg = e != null ? ErrMsgHelper.getDaoExceptionErrMsg(mActivity, e) : mActivity.getString(R.string.flower_send_fail);
            ToastUtils.display(mActivity, msg);
        } else {
            status = result.status;
            msg = mActivity.getString(R.string.flower_send_success, count);
            if (showTip) {
                ToastUtils.display(mActivity, msg);
            }
        }
        // Listeners get -1 for any failure and the server's status otherwise, with the same text
        // that was, or would have been, toasted.
        FlowerSendStatusManager.getInstance().notifyResult(status, uid, msg);
    }
}
