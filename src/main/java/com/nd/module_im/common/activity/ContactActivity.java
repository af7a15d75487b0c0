/*
 * Lists the conversations that isListed accepts, by default one-to-one and group chats, in a plain
 * list, and opens the chat for the tapped row. The list is built once in onCreate from
 * ConversationUtils and shared with the adapter, so a row's position indexes the same
 * conversation. Subclasses narrow the list by overriding isListed.
 */
package com.nd.module_im.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.adapter.ContactNameAdapter;
import com.nd.module_im.im.util.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 联系人: 聊过的人与所在的群, 点选进入聊天
 */
public class ContactActivity extends BaseIMCompatActivity {
    /**
     * Filled only in onCreate; the adapter and the click handler both read this same list.
     */
    private final List<IConversation> mContacts = new ArrayList<>();

    public static void start(Context context, Class<? extends ContactActivity> page) {
        // page must be ContactActivity or a subclass; ActivityUtil.startActivity adds NEW_TASK
        // when context is not an Activity.
        ActivityUtil.startActivity(context, new Intent(context, page));
    }

    /**
     * 列出的会话
     */
    protected boolean isListed(IConversation conversation) {
        int type = conversation.getEntityGroupTypeValue();
        return type == EntityGroupType.P2P.getValue() || type == EntityGroupType.GROUP.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_contact);
        for (IConversation conversation : ConversationUtils.getAllConversations()) {
            if (isListed(conversation)) {
                mContacts.add(conversation);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ContactNameAdapter(this, android.R.layout.simple_list_item_1, mContacts));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IConversation conversation = mContacts.get(position);
                // Each row uses simple_list_item_1, whose view is a TextView, so the shown text is
                // passed as the chat name.
                ActivityUtil.goChatActivity(ContactActivity.this, conversation.getChatterURI(), conversation.getConversationId(),
                        String.valueOf(((TextView) view).getText()), ContactNameAdapter.isGroup(conversation));
            }
        });
        setContentView(list);
    }
}
