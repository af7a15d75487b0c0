/*
 * Dismisses a group after the user confirms. goPage reads the group id from the URI and checks
 * that the group exists locally. It then shows a confirmation dialog, and confirming shows a
 * progress dialog and runs the dismissal on an I/O thread. The result comes back on the main
 * thread: either way the progress dialog is closed, and a failure also shows a toast. The progress
 * dialog is kept in a field that these callbacks share.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 组件服接口 解散群
 */
public class CompPage_DismissGroup extends CompPage_Base {

    /**
     * 解散群
     */
    private static final String PAGE_DISMISS_GROUP = "dismiss_group";


    /*
    群id
     */
    private static final String GID = "groupId";

    /*
     进度条
     */

    private MaterialDialog mPendingDlg;

    @Override
    public String getPageName() {
        return PAGE_DISMISS_GROUP;
    }

    @Override
    public void goPage(final Context context, PageUri pageUri) {
        Map<String, String> param = pageUri.getParam();
        // Without a groupId parameter nothing is shown and an error is logged. A non-numeric id
        // makes Long.valueOf throw.
        if (param != null && param.containsKey(GID)) {
            String gid = param.get(GID);
            // Only a group found in the local group list gets the confirmation dialog. Otherwise a
            // "group not found" toast is shown.
            if (_IMManager.instance.getMyGroups().getLocalGroupByGid(Long.valueOf(gid)) == null) {
                ToastUtils.display(context, R.string.im_chat_not_found_group_detail);
            } else
            {
                showDismissGroupDialog(context, gid);
            }
        } else {
            Logger.e("CompPage_DismissGroup", "param is null");
        }
    }

    /**
     * The progress dialog is indeterminate and cannot be cancelled, so it stays until
     * clearDialogPending closes it. The factory keeps one instance of this page, so the field
     * refers to the most recently shown dialog.
     */
    private void dialogPending(int strRes, Context context) {
        mPendingDlg = new MaterialDialog.Builder(context).progress(true, 0).cancelable(false).title(strRes).show();
    }


    /**
     * Does nothing if no dialog is showing. The field is set to null only after a showing dialog
     * is dismissed.
     */
    private void clearDialogPending() {
        if (mPendingDlg != null && mPendingDlg.isShowing()) {
            mPendingDlg.dismiss();
            mPendingDlg = null;
        }
    }

    /**
     * Must be called on the main thread because it creates the progress dialog there. The work
     * then moves to Schedulers.io() and the results come back on the main thread.
     */
    private void dismissGroup(final Context context, final String gid){
        dialogPending(R.string.im_chat_dismissing_group, context);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // A false return is turned into an error with no message, so the failure toast
                    // uses the default "dismiss failed" text unless GroupExceptionUtil finds a
                    // message.
                    boolean success = _IMManager.instance.getMyGroups().dismissGroup(Long.valueOf(gid));
                    if (success) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    subscriber.onError(ex);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                clearDialogPending();
            }

            @Override
            public void onError(Throwable e) {
                clearDialogPending();
                String msg = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_dismiss_group_failed);
                ToastUtils.display(context, msg);
            }

            // Nothing is done with the value. On success, the progress dialog is closed by
            // onCompleted.
            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }
    /**
     * Tracks the confirm and cancel choices as events. Only the positive button starts the
     * dismissal.
     */
    private void showDismissGroupDialog(final Context context, final String gid){
        new MaterialDialog.Builder(context).title(R.string.im_chat_hint).content(R.string.im_chat_sure_to_dismiss_group).positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—确定");
                        dismissGroup(context, gid);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—取消");
                    }
                }).positiveColorRes(R.color.chat_dialog_positive_color).show();
    }
}
