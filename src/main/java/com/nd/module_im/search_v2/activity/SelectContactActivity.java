/*
 * Lists the recent conversations a caller may choose from and passes a tap to the click class of
 * the matching result type. The allowed types come from the search_type extra plus the
 * sub_search_type list. A person type admits P2P conversations and a group type admits group
 * conversations. A tap builds a GroupResult or PersonResult from the conversation and the row text
 * and passes it on with the activity's extras.
 */
package com.nd.module_im.search_v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.adapter.ContactNameAdapter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 选联系人: 列出最近会话中可选的人(search_type)与群(sub_search_type), 点中时交给该类结果的点击类
 */
public class SelectContactActivity extends BaseIMCompatActivity {

    /**
     * Index i matches list row i.
     */
    private final List<IConversation> mCandidates = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(SelectContactManager.EXTRA_KEY_TITLE));
        // Either extra may be absent; with neither, no type is found and the list stays empty.
        List<ISearchType> types = new ArrayList<>();
        if (getIntent().getSerializableExtra(SelectContactManager.PARAM_SEARCH_TYPE) != null) {
            types.add((ISearchType) getIntent().getSerializableExtra(SelectContactManager.PARAM_SEARCH_TYPE));
        }
        if (getIntent().getSerializableExtra("sub_search_type") != null) {
            types.addAll((List<ISearchType>) getIntent().getSerializableExtra("sub_search_type"));
        }
        // If several of one kind are given, the first one wins.
        final ISearchType personType = find(types, PersonType.class);
        final ISearchType groupType = find(types, GroupType.class);
        for (IConversation conversation : ConversationUtils.getAllConversations()) {
            int type = conversation.getEntityGroupTypeValue();
            // && binds tighter than ||, so each conversation type is paired with its own search
            // type.
            if (type == EntityGroupType.P2P.getValue() && personType != null
                    || type == EntityGroupType.GROUP.getValue() && groupType != null) {
                mCandidates.add(conversation);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ContactNameAdapter(this, android.R.layout.simple_list_item_1, mCandidates));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IConversation conversation = mCandidates.get(position);
                // The row is cast to TextView, which the simple_list_item_1 layout provides, and
                // its text becomes the result name.
                String name = String.valueOf(((TextView) view).getText());
                Bundle extras = getIntent().getExtras();
                if (conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
                    // A new click instance is made for each tap. groupType cannot be null here,
                    // because group rows were only admitted when it was present; the same holds
                    // for personType in the other branch.
                    groupType.newClick().onClick(view, new GroupResult(conversation.getChatterURI(), name,
                            conversation.getConversationId()), extras);
                } else {
                    personType.newClick().onClick(view, new PersonResult(conversation.getChatterURI(), name,
                            conversation.getConversationId()), extras);
                }
            }
        });
        setContentView(list);
    }

    /**
     * Returns the first type that is an instance of kind, or null if there is none.
     */
    private static ISearchType find(List<ISearchType> types, Class<?> kind) {
        for (ISearchType type : types) {
            if (kind.isInstance(type)) {
                return type;
            }
        }
        return null;
    }
}
