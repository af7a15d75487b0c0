/*
 * Switches the chat list into multi-select mode. onClick calls openMultiCheck on the callback set
 * through setMultiCallback, but only when the context is an Activity. All instances compare equal.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemMore implements IChatListLongClickMenu {

    /**
     * Null until setMultiCallback is called; until then a click does nothing.
     */
    private ChatMultiCheckCallback mCallback;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(com.nd.module_im.R.string.im_chat_item_menu_more);
    }

    public void setMultiCallback(ChatMultiCheckCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        if (!(context instanceof Activity)) {
            return;
        }

        if (mCallback != null) {
            mCallback.openMultiCheck();
        }
    }

    @Override
    public boolean equals(Object o) {
        return (o != null && o instanceof MenuItemMore) || super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
