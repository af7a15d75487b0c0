/*
 * Recalls a sent message. A null message is ignored. When the network is unavailable, a toast is
 * shown and nothing else happens. Otherwise the work goes to the shared MessageRecallProcessor
 * instance.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemRecall implements IChatListLongClickMenu {

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_recall);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        if (message == null) {
            return;
        }
        // The event is recorded before the network check, so offline attempts are counted too.
        EventAspect.triggerEvent("IM_talk_news", "撤回");
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_net_not_work);
            return;
        }
        MessageRecallProcessor.INSTANCE.recallMessage(context, message);
    }

}
