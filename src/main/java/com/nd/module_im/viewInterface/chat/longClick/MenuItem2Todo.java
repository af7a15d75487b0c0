/*
 * A long-click menu entry whose label comes from a string resource. Clicking it hands the context
 * and message to the shared Message2TodoManager instance, which turns the message into a to-do
 * item.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.im.util.Message2TodoManager;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息转为待办
 */
public class MenuItem2Todo implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_to_todo);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        Message2TodoManager.INSTANCE.message2Todo(context, message);
    }
}
