/*
 * Text view above a row that shows the message's send time, hidden when the "time" extra is empty.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.module_im.common.utils.TimeUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 行上方的消息时间: 消息带 time(秒)时显示
 */
public class MessageTimeView extends TextView {

    public MessageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ISDPMessage message) {
        String time = message.getExtraValue("time");
        setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(time)) {
            // The extra holds seconds, so it is scaled to milliseconds: "1500000000" becomes
            // 1500000000000 ms. A non-numeric value makes parseLong throw.
            setText(TimeUtils.getVTLastTime(Long.parseLong(time) * 1000, true));
        }
    }
}
