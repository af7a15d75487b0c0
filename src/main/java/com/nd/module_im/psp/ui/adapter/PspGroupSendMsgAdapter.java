/*
 * Shows the message rows of an official account's group-sent list on top of the chat message
 * adapter. The constructor hands the parent a copy of the given list, and updateData later swaps
 * that list's whole content and redraws every row.
 */
package com.nd.module_im.psp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nd.module_im.im.adapter.SDPMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 公众号群发消息列表: 聊天页的消息行, 第 0 行为取更早消息时的进度; 行的内容为 updateData 给的(显示顺序的)消息
 */
public class PspGroupSendMsgAdapter extends SDPMessageAdapter {

    public PspGroupSendMsgAdapter(Context context, RecyclerView recyclerView, List<ISDPMessage> messages) {
        super((Activity) context, recyclerView, new ArrayList<>(messages), null);
    }

    public void updateData(List<ISDPMessage> messages) {
        getList().clear();
        getList().addAll(messages);
        notifyDataSetChanged();
    }

    public void removeMoreProgressBar() {
        // The flag passed on is true only when at least one message is loaded.
        removeMoreProgressBar(!getList().isEmpty());
    }
}
