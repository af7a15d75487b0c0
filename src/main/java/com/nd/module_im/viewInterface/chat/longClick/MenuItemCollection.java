package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 收藏消息: 交给收藏组件(事件 collection_add_event, 参数 message 为消息的序列化字串)
 */
public class MenuItemCollection implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_collect);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        MapScriptable param = new MapScriptable();
        param.put("message", message.toString());
        param.put("conversation_id", message.getConversationId());
        AppFactory.instance().triggerEvent(context, "collection_add_event", param);
        ToastUtils.display(context, R.string.im_chat_collected);
    }
}
