/*
 * Long-press item whose tap passes the context and message to the ChatCollectionMessageManager
 * singleton to save it to collections.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.forward.ChatCollectionMessageManager;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 收藏消息: 交给收藏组件(ChatCollectionMessageManager)
 */
public class MenuItemCollection implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_collect);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        ChatCollectionMessageManager.INSTANCE.saveToCollection(context, message);
    }
}
