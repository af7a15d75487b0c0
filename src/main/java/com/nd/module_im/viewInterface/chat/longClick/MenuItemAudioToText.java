/*
 * Long-press item for voice messages. Tapping it converts nothing and only shows the unavailable
 * toast; the label comes from a string resource.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 语音转文字: 要语音识别服务, 这里没有, 只提示不能转
 */
public class MenuItemAudioToText implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_audio_to_text);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        ToastUtils.display(context, R.string.im_chat_audio_to_text_unavailable);
    }
}
