/*
 * Cancels the notification of every conversation the IM manager knows.
 */
package com.nd.module_im.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.nd.module_im.IMGlobalVariable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * IM 的通知(NotifyService 每个会话发一条, 以会话 id 为标记)
 */
public enum IMNotificationManager {
    INSTANCE;

    /**
     * 收回全部会话的通知
     */
    public void cancelAll() {
        Context context = IMGlobalVariable.getContext();
        // Without an app context there is nothing to reach the notification service with, so the
        // method returns quietly.
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (IConversation conversation : _IMManager.instance.getAllConversations()) {
            // Cancels by tag and id 0, so only notifications posted with the conversation id as
            // tag and 0 as id are removed.
            manager.cancel(conversation.getConversationId(), 0);
        }
    }
}
