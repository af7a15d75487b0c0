/*
 * Searches recent conversations by display name or chatter uri and opens the chat for the tapped
 * result. onCreate builds the layout, then reads every recent conversation and fetches its display
 * name, storing the two in parallel lists. Each text change reruns search, which rebuilds the
 * found list and the adapter together so that a row position points to the same conversation in
 * both.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 搜索: 按名字(或 id)找最近聊过的人与群, 点中进入聊天
 */
public class SearchTypesActivity extends BaseIMCompatActivity {
    /**
     * mConversations and mNames share indexes, and so do mFound and the adapter rows.
     */
    private final List<IConversation> mConversations = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private final List<IConversation> mFound = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void start(Activity activity, View fromView) {
        activity.startActivity(new Intent(activity, SearchTypesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setId(R.id.et_search);
        input.setHint(R.string.im_chat_search);
        ListView list = new ListView(this);
        list.setId(R.id.lv_search_result);
        root.addView(input);
        root.addView(list);
        setContentView(root);
        for (IConversation conversation : ConversationUtils.getAllConversations()) {
            mConversations.add(conversation);
            // Blocks until the first display name arrives, using the group or the user cache
            // depending on the conversation type.
            mNames.add(ContactCacheManager.getInstance().getDisplayName(isGroup(conversation) ? ContactCacheType.GROUP
                    : ContactCacheType.USER, conversation.getChatterURI()).toBlocking().first().toString());
        }
        // Starts empty, so nothing shows until text is typed.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mFound, which lines up with the adapter rows, and the row's
                // text is passed along as the name.
                IConversation conversation = mFound.get(position);
                ActivityUtil.goChatActivity(SearchTypesActivity.this, conversation.getChatterURI(),
                        conversation.getConversationId(), mAdapter.getItem(position), isGroup(conversation));
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that surrounding spaces do not affect matching; input of only spaces
                // counts as empty.
                search(s.toString().trim());
            }
        });
    }

    /**
     * Group only when the entity type equals GROUP; every other type is treated as a person.
     */
    private static boolean isGroup(IConversation conversation) {
        return conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    private void search(String key) {
        mFound.clear();
        mAdapter.clear();
        // An empty key leaves both lists empty. Matching is a case-sensitive substring test, so
        // the key "an" matches "Dana" but not "ANNA".
        for (int i = 0; !key.isEmpty() && i < mConversations.size(); i++) {
            if (mNames.get(i).contains(key) || mConversations.get(i).getChatterURI().contains(key)) {
                mFound.add(mConversations.get(i));
                mAdapter.add(mNames.get(i));
            }
        }
    }
}
