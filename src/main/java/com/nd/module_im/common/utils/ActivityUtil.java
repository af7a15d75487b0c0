/*
 * Screen helpers: hiding the keyboard, preparing progress dialogs and showing or dismissing them
 * only while the activity is alive, and building the intent that opens a chat. getChatIntent picks
 * the chat fragment class from the contact and the group flag, and ChatActivity receives it with
 * the contact, conversation, name and chat type as extras. goChatActivity starts that intent
 * through startActivity, which adds NEW_TASK when there is no Activity to start from.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 界面辅助: 收起键盘, 等待框
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * 收起当前焦点所在窗口的软键盘
     */
    public static void hideSoftInput(Context context) {
        // Without an Activity there is no focused view to take a window token from.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 界面还在时显示等待框
     */
    public static void showProgressDialog(ProgressDialog dialog, Activity activity) {
        // Showing a dialog on a finishing activity can fail with a bad window token, so the call
        // is skipped.
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 界面还在且等待框显示时关闭它
     */
    public static void DismissProgressDialog(ProgressDialog dialog, Activity activity) {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 不可取消的等待框: 沿用传入的(为 null 时新建), 设好标题与内容, 由调用方显示
     */
    public static ProgressDialog showProgressDialog(Activity activity, ProgressDialog dialog, String title, String message) {
        ProgressDialog result = progressDialog(activity, dialog, title, message);
        result.setCancelable(false);
        return result;
    }

    /**
     * 可取消的等待框, 设好后即显示
     */
    public static ProgressDialog showProgressDialogCancelable(Activity activity, ProgressDialog dialog, String title, String message) {
        ProgressDialog result = progressDialog(activity, dialog, title, message);
        result.setCancelable(true);
        // Unlike the non-cancelable variant, this one shows the dialog itself, subject to the
        // activity check.
        showProgressDialog(result, activity);
        return result;
    }

    private static ProgressDialog progressDialog(Activity activity, ProgressDialog dialog, String title, String message) {
        // Reuses the given dialog, so repeated calls update one dialog instead of stacking new
        // ones; a null dialog needs a non-null activity.
        ProgressDialog result = dialog == null ? new ProgressDialog(activity) : dialog;
        result.setTitle(title);
        result.setMessage(message);
        return result;
    }

    /**
     * 打开与 contactId(人或公众号的 uri, 或群的 gid)的聊天
     */
    public static void goChatActivity(Context context, String contactId, String conversationId, String name, boolean isGroup) {
        startActivity(context, getChatIntent(context, contactId, conversationId, name, isGroup));
    }

    /**
     * 打开页面; context 不是 Activity 时在新任务中打开
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(StyleUtils.contextThemeWrapperToActivity(context) instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent getChatIntent(Context context, String contactId, String conversationId, String name, boolean isGroup) {
        // Order: a non-group public-number contact gets ChatFragment_Psp and other non-group
        // contacts get ChatFragment_P2P. For groups, contactId must parse as a long or
        // NumberFormatException is thrown; a burn-message group gets ChatFragment_BurnMsgGroup,
        // and any other group gets ChatFragment_Group.
        Class<? extends ChatFragment> type = !isGroup && MessageEntity.getType(contactId, false) == MessageEntity.PUBLIC_NUMBER
                ? ChatFragment_Psp.class : !isGroup ? ChatFragment_P2P.class
                : GroupUtil.isBurnMsgGroup(Long.parseLong(contactId)) ? ChatFragment_BurnMsgGroup.class : ChatFragment_Group.class;
        return new Intent(context, ChatActivity.class)
                .putExtra(ChatActivity.KEY_TYPE, type)
                .putExtra(ChatFragment.CHAT_CONTACT_ID, contactId)
                .putExtra(ChatFragment.CHAT_CONVID, conversationId)
                .putExtra(ChatFragment.CHAT_NAME, name)
                .putExtra(ChatFragment.CHAT_TYPE, (isGroup ? EntityGroupType.GROUP : EntityGroupType.P2P).getTypeString());
    }
}
