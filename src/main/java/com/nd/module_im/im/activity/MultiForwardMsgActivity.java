package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.adapter.SDPMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 合并转发的消息: 以标题为题, 逐条列出转发的消息(与聊天中的行一样); 打开它的页面不支持时没有长按菜单
 */
public class MultiForwardMsgActivity extends BaseIMCompatActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SUPPORT_MENU = "support_menu";

    public static void start(Context context, String title, IAssociateMessage message, boolean supportContextMenu) {
        ActivityUtil.startActivity(context, new Intent(context, MultiForwardMsgActivity.class)
                .putExtra(KEY_TITLE, title).putExtra(KEY_MESSAGE, message).putExtra(KEY_SUPPORT_MENU, supportContextMenu));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        AssociateMessageImpl message = (AssociateMessageImpl) getIntent().getSerializableExtra(KEY_MESSAGE);
        List<ISDPMessage> messages = new ArrayList<>();
        ForwardMessageList list = message.getMessageList();
        if (list != null) {
            for (ForwardMessage forward : list.messages) {
                if (forward.getMessage() != null) {
                    messages.add(forward.getMessage());
                }
            }
        }
        RecyclerView view = new RecyclerView(this);
        view.setLayoutManager(new LinearLayoutManager(this));
        SDPMessageAdapter adapter = new SDPMessageAdapter(this, view, messages,
                _IMManager.instance.getConversation(message.getConversationId()));
        adapter.removeMoreProgressBar(!messages.isEmpty());
        // 长按不弹菜单(与放大看图时一样)
        adapter.setIsOnZoom(!getIntent().getBooleanExtra(KEY_SUPPORT_MENU, false));
        view.setAdapter(adapter);
        setContentView(view);
    }
}
