/*
 * Divider drawn with the message time; it is shown only when the message has a non-empty "time"
 * extra value.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息时间下的分隔线: 与时间一同显示
 */
public class MessageTimeDivider extends View {

    public MessageTimeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ISDPMessage message) {
        // Uses the same emptiness check as MessageTimeView, so for one message the divider and the
        // time text show or hide together.
        setVisibility(TextUtils.isEmpty(message.getExtraValue("time")) ? GONE : VISIBLE);
    }
}
