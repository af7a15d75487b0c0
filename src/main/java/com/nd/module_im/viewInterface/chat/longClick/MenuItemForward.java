/*
 * Forwards a long-pressed message by opening the contact picker with a message ready to send.
 * Smiley messages first go through CheckEmotionMsgValidPresenter, which uses this class as its
 * view. It calls showProgress and dismissProgress around the check, then reports through
 * onGetCheckResult or onGetCheckResultError. Other messages go straight to sendMessage. There,
 * getMessage turns an article into a link message built from its first item, and associate
 * messages are cloned before the picker opens.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.ICheckEmotionMsgValidPresenter;
import com.nd.module_im.im.presenter.impl.CheckEmotionMsgValidPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

public class MenuItemForward implements IChatListLongClickMenu, ICheckEmotionMsgValidPresenter.IView {

    /**
     * The presenter is built with this instance as its view, so check results come back through
     * the callbacks below.
     */
    private ICheckEmotionMsgValidPresenter mPresenter = new CheckEmotionMsgValidPresenter(this);

    /**
     * Kept between showProgress and dismissProgress, and handed back to the helper on each show,
     * which returns the dialog stored here.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(com.nd.module_im.R.string.im_chat_forward);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        if (context == null || message == null) {
            return;
        }

        // Smiley messages are cast to IPictureMessage and checked first; sending resumes from
        // onGetCheckResult only when the check passes.
        if (MessageUtils.isSmileyMessage(message)) {
            mPresenter.checkForward(context, (IPictureMessage) message);
        } else {
            sendMessage(context, message);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Every MenuItemForward is equal to every other, in line with a hashCode built from the
        // class name alone.
        return (o != null && o instanceof MenuItemForward) || super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }

    /**
     * Returns null for null input and for an article whose item list is null or empty. Only the
     * first item of an article is used, and any other message type is returned unchanged.
     */
    public ISDPMessage getMessage(ISDPMessage message) {
        if (message == null) {
            return null;
        }

        ISDPMessage forwardMessage = null;
        if (message instanceof IArticleMessage) {
            IArticleMessage articleMessage = (IArticleMessage) message;
            ArrayList<ArticleItem> items = articleMessage.getItems();
            if (items != null && !items.isEmpty()) {
                ArticleItem info = items.get(0);
                // The link title is read from the item's summary and the link summary from the
                // item's title. For example, title "A" with summary "B" gives link title "B" and
                // summary "A". Title "A" with an empty summary gives link title "A" and no
                // summary.
                String title = info.summary;
                String summary = info.title;
                if (TextUtils.isEmpty(title)) {
                    title = info.title;
                    summary = null;
                }
                // The item's href fills both of the first two arguments.
                forwardMessage = MessageFactory.createLinkMessage(info.href, info.href, info.getImg(), summary, title, null).create();
            }
        } else {
            forwardMessage = message;
        }

        return forwardMessage;
    }

    private void sendMessage(Context context, ISDPMessage message) {
        ISDPMessage msg = getMessage(message);
        // Associate messages are sent as a copy made by MessageFactory; if cloning throws
        // IMException, the forward stops after printing the stack trace and the picker never
        // opens.
        if (msg instanceof IAssociateMessage) {
            try {
                msg.getConversationId();
                msg = MessageFactory.cloneMessage(msg);
            } catch (IMException e) {
                e.printStackTrace();
                return;
            }
        }
        EventAspect.triggerEvent("IM_talk_news", "转发");
        // The click context may be a theme wrapper, so it is unwrapped to the Activity that
        // launches the contact picker.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        SelectContactManager.startSelectContactActivityByForward(activity, msg);
    }

    @Override
    public void onGetCheckResult(Context context, ISDPMessage message, boolean isValid, String detail) {
        // A passing check takes the same path as a click on a non-smiley message.
        if (isValid) {
            sendMessage(context, message);
        } else {
            if (TextUtils.isEmpty(detail)) {
                ToastUtils.display(context, com.nd.module_im.R.string.im_chat_cant_forward_smiley);
            } else {
                // With a detail, the toast shows the base text followed by the detail in
                // parentheses, as "base(detail)".
                String errorInfo = String.format("%s(%s)", context.getString(com.nd.module_im.R.string.im_chat_cant_forward_smiley), detail);
                ToastUtils.display(context, errorInfo);
            }
        }
    }

    @Override
    public void onGetCheckResultError(Context context, Throwable error) {
        ToastUtils.display(context, com.nd.module_im.R.string.im_chat_cant_forward_smiley);
    }

    @Override
    public void showProgress(Context context) {
        String msg = context.getString(com.nd.module_im.R.string.im_chat_forwarding);
        mProgressDialog = ActivityUtil.showProgressDialogCancelable(StyleUtils.contextThemeWrapperToActivity(context),
                mProgressDialog, null, msg);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the progress dialog cancels the presenter's pending check.
                mPresenter.cancel();
            }
        });
    }

    @Override
    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
