/*
 * Long-press item that converts the message's rich content to plain text, puts it on the system
 * clipboard, and confirms with a toast.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 复制消息的文字
 */
public class MenuItemCopy implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_copy);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label. It replaces whatever primary clip the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, MessageUtils.rich2Text(message)));
        ToastUtils.display(context, R.string.im_chat_copied);
    }
}
