/*
 * Handles an invitation to join a group by reading a group id and a join-policy flag from the
 * event parameters, then either joining directly or filing a join request. Policy "1" goes through
 * AcceptInvitationPresenter and policy "0" through JoinRequstManager. In each path the view
 * callbacks show a progress dialog while the request is pending and dismiss it when cleared. On
 * direct-join success, or on a duplicate-member error in either path, gotoChat opens the group
 * chat. The work runs inside an Observable subscribed on the Android main thread, and
 * onRecieveEvent returns null on every path.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.interfaces.JoinRequstManager;
import com.nd.module_im.group.presenter.IAcceptInvitationPresenter;
import com.nd.module_im.group.presenter.impl.AcceptInvitationPresenter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 接受群邀请事件
 * 介绍：处理接受群邀请事件
 * 格式：
 * EventName：im_event_accept_group_invitation
 * Method：acceptInvitation
 * Param：
 * gid：群组ID
 * type：群组入群策略，1为不需要验证，0为需要验证
 * Result：
 * 说明：无
 *
 */
public class ReceiveEvent_AcceptGroupInvitation extends ReceiveEvent_Base {
    private static final String EVENT_ACCEPT_INVITATION = "im_event_accept_group_invitation";

    private static final String DISPOSE_ACCEPT_INVITATION = "acceptInvitation";

    private static final String KEY_GID = "gid";

    private static final String KEY_TYPE = "type";

    /**
     * Values compared against the type parameter: "0" selects the join-request path, "1" the
     * direct-join path; any other value is only logged.
     */
    private static final String NEED_JOIN_POLICY = "0";

    private static final String NO_NEED_JOIN_POLICY = "1";

    public ReceiveEvent_AcceptGroupInvitation() {
        super(EVENT_ACCEPT_INVITATION, DISPOSE_ACCEPT_INVITATION, true);
    }


    /**
     * 不需要申请即可加入
     *
     * @param context
     * @param gid
     */
    private void acceptWithoutJoinPolicy(final Context context, final String gid) {
        // The presenter reports progress through acceptPending and clearAcceptPending, and the
        // outcome through onAcceptSuccess or onAcceptFaild. The dialog field lives in this
        // anonymous view, so each call gets its own dialog.
        final IAcceptInvitationPresenter presenter = new AcceptInvitationPresenter(
                new IAcceptInvitationPresenter.IView() {
                    private ProgressDialog mProgressDialog;

                    @Override
                    public void onAcceptSuccess() {
                        ToastUtils.display(context, R.string.im_chat_join_success);//加入成功
                        gotoChat(context, String.valueOf(gid));
                    }

                    @Override
                    public void onAcceptFaild(Throwable e) {
                        // 已加入
                        if (e instanceof DaoException) {
                            DaoException error = (DaoException) e;
                            // A DaoException carrying the extra error code IMG/MEMBER_DUPLICATE
                            // means the user is already a member. It is treated as success and
                            // opens the chat instead of showing the failure toast.
                            if (null != error.getExtraErrorInfo() && "IMG/MEMBER_DUPLICATE".equals(error.getExtraErrorInfo().getCode())) {
                                gotoChat(context, String.valueOf(gid));
                                return;
                            }
                        }
                        ToastUtils.display(context, R.string.im_chat_accept_invitation_faild);//接受邀请失败
                    }

                    @Override
                    public void acceptPending() {
                        // The current field is passed in and the returned dialog replaces it, so
                        // clearAcceptPending dismisses the dialog that is actually showing.
                        mProgressDialog = ActivityUtil.showProgressDialog(StyleUtils.contextThemeWrapperToActivity(context),
                                mProgressDialog, "", context.getString(R.string.im_chat_requesting_now));
                        mProgressDialog.show();
                    }

                    @Override
                    public void clearAcceptPending() {
                        // The null check turns a clear without a prior pending call, or a second
                        // clear, into a no-op.
                        if (null != mProgressDialog) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
        presenter.accept(gid);
    }

    /**
     * 需要申请才可加入
     *
     * @param context
     * @param gid
     */
    private void acceptWithJoinPolicy(final Context context, String gid) {
        JoinRequstManager manager = new JoinRequstManager();
        // gid must be a decimal number here, because Long.parseLong throws NumberFormatException
        // otherwise. onRecieveEvent only checks that gid is non-empty.
        manager.doReqeust(context, Long.parseLong(gid), null, new JoinRequstManager.IView() {

            private ProgressDialog mProgressDialog;

            @Override
            public void pending() {
                mProgressDialog = ActivityUtil.showProgressDialog(StyleUtils.contextThemeWrapperToActivity(context),
                        mProgressDialog, "", context.getString(R.string.im_chat_requesting_now));
                mProgressDialog.show();
            }

            @Override
            public void clearPending() {
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            @Override
            public boolean isFinishAfterJoinSuccess() {
                return true;
            }

            @Override
            public void onError(Throwable e) {
                // 已加入
                if (e instanceof ResourceException) {
                    ResourceException error = (ResourceException) e;
                    // Same duplicate-member rule as the direct path, but errors on this path
                    // arrive as ResourceException rather than DaoException.
                    if (null != error.getExtraErrorInfo() && "IMG/MEMBER_DUPLICATE".equals(error.getExtraErrorInfo().getCode())) {
                        gotoChat(context, String.valueOf(gid));
                        return;
                    }
                }
                ToastUtils.display(context, R.string.im_chat_apply_join_group_failed);
            }
        });
    }

    /**
     * Opens the chat for gid, then finishes the activity behind context when StyleUtils can unwrap
     * one, which closes the screen that raised the event.
     */
    private void gotoChat(Context context, String gid) {
        ActivityUtil.goChatActivity(context, gid, "", "", true);
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public MapScriptable onRecieveEvent(final Context context, MapScriptable par) {
        // A missing gid or type is null here, so the emptiness check below stops it.
        final String gid = getString(par, KEY_GID);
        final String type = getString(par, KEY_TYPE);

        // Both values are required; the log line shows which one was empty.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(type)) {
            Logger.e("ReceiveEvent_AcceptGroupInvitation", gid + "　" + type);
            return null;
        }

        // The Observable never emits a value; it exists only to run call() once subscribed.
        // subscribeOn(AndroidSchedulers.mainThread()) puts that run on the main thread, which the
        // toasts and dialogs need.
        Observable.create(new Observable.OnSubscribe<Pair<String, String>>() {
            @Override
            public void call(Subscriber<? super Pair<String, String>> subscriber) {
                // With no network the user sees a toast and neither join path runs.
                if (!NetWorkUtils.isNetworkAvaiable(context)) {
                    ToastUtils.display(context, R.string.im_chat_network_invalid);//网络无效
                    return;
                }
                // 根据入群策略选则跳转方式
                if (type.equals(NEED_JOIN_POLICY)) {
                    // 需要申请才可加入
                    acceptWithJoinPolicy(context, gid);
                } else if (type.equals(NO_NEED_JOIN_POLICY)) {
                    // 不需要申请即可加入
                    acceptWithoutJoinPolicy(context, gid);
                } else {
                    // An unknown type is logged and ignored; the caller still receives null.
                    Logger.e("ReceiveEvent_AcceptGroupInvitation", "error type" + type);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        return null;
    }
}
