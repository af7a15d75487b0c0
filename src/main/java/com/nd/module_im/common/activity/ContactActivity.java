package com.nd.module_im.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.functions.Action1;

/**
 * 联系人: 聊过的人与所在的群, 点选进入聊天
 */
public class ContactActivity extends BaseIMCompatActivity {
    private final List<IConversation> mContacts = new ArrayList<>();

    public static void start(Context context, Class<? extends ContactActivity> page) {
        Intent intent = new Intent(context, page);
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        list.setAdapter(new ArrayAdapter<IConversation>(this, android.R.layout.simple_list_item_1, mContacts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                IConversation conversation = getItem(position);
                view.setText(conversation.getChatterURI());
                ContactCacheManager.getInstance().getDisplayName(isGroup(conversation) ? ContactCacheType.GROUP : ContactCacheType.USER,
                        conversation.getChatterURI()).subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        view.setText(name);
                    }
                });
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IConversation conversation = mContacts.get(position);
                ActivityUtil.goChatActivity(ContactActivity.this, conversation.getChatterURI(), conversation.getConversationId(),
                        String.valueOf(((TextView) view).getText()), isGroup(conversation));
            }
        });
        setContentView(list);
    }

    private static boolean isGroup(IConversation conversation) {
        return conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }
}
