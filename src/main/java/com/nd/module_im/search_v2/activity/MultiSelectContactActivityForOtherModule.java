/*
 * Lets another module pick several recent contacts and groups and returns their ids. onCreate
 * turns recent conversations into candidates, always including people but groups only when a group
 * type was requested. It shows the candidates in a multiple-choice list and pre-checks those
 * already selected, keeping aside any earlier selections that match no candidate. Confirming
 * merges those kept selections with the checked rows, enforces the person limit and returns two
 * comma-separated id strings.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.ContactNameAdapter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 给其他模块选多个人与群(最近会话中的, 已选的先勾上); 结果 selUids 与 selGids 为逗号分隔的 id
 */
public class MultiSelectContactActivityForOtherModule extends BaseIMCompatActivity {
    private static final String KEY_SUB_TYPES = "sub_types";
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_LIMIT = "limit";

    /**
     * mCandidates and mConversations are filled together, so index i names the same contact in
     * both lists and in list row i.
     */
    private final List<SearchResult> mCandidates = new ArrayList<>();
    private final List<IConversation> mConversations = new ArrayList<>();
    /** 已选而不在列表中的, 仍在结果中 */
    private final List<SearchResult> mUnlisted = new ArrayList<>();
    private ListView mList;

    /**
     * The selected list seeds the pre-checked rows, and the result comes back under requestCode.
     */
    public static void start(Activity activity, ISearchType personType, ArrayList<ISearchType> subTypes,
                             ArrayList<SearchResult> selected, String title, int limit, boolean showVOrg, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiSelectContactActivityForOtherModule.class)
                .putExtra(KEY_SUB_TYPES, subTypes).putExtra(KEY_SELECTED, selected).putExtra(KEY_LIMIT, limit)
                .putExtra(SelectContactManager.EXTRA_KEY_TITLE, title).putExtra("show_vorg", showVOrg), requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(SelectContactManager.EXTRA_KEY_TITLE));
        // Groups become candidates only when at least one requested sub-type is a GroupType.
        boolean groups = false;
        for (ISearchType type : (List<ISearchType>) getIntent().getSerializableExtra(KEY_SUB_TYPES)) {
            groups |= type instanceof GroupType;
        }
        for (IConversation conversation : ConversationUtils.getAllConversations()) {
            boolean group = conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
            // P2P conversations always qualify, group ones only when groups is true, and every
            // other type is skipped.
            if (conversation.getEntityGroupTypeValue() == EntityGroupType.P2P.getValue() || group && groups) {
                // Names are left null; only class and id matter for matching and for the result.
                mCandidates.add(group ? new GroupResult(conversation.getChatterURI(), null, conversation.getConversationId())
                        : new PersonResult(conversation.getChatterURI(), null, conversation.getConversationId()));
                mConversations.add(conversation);
            }
        }
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ContactNameAdapter(this, android.R.layout.simple_list_item_multiple_choice, mConversations));
        // Each earlier selection first enters mUnlisted and leaves it once a candidate with the
        // same class and id is found, so only unmatched ones remain. For example, selected person
        // 7 with a recent chat is checked and removed, while selected group 9 with no chat stays
        // unlisted.
        for (SearchResult selected : (List<SearchResult>) getIntent().getSerializableExtra(KEY_SELECTED)) {
            mUnlisted.add(selected);
            for (int i = 0; i < mCandidates.size(); i++) {
                // The classes must match as well, so a person and a group that share an id are not
                // mixed up.
                if (mCandidates.get(i).getClass() == selected.getClass() && mCandidates.get(i).getId().equals(selected.getId())) {
                    mList.setItemChecked(i, true);
                    mUnlisted.remove(selected);
                }
            }
        }
        setContentView(mList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(android.R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        List<String> uids = new ArrayList<>();
        List<String> gids = new ArrayList<>();
        // Unmatched earlier selections go first, so they stay in the result even though they were
        // never shown.
        for (SearchResult unlisted : mUnlisted) {
            (unlisted instanceof GroupResult ? gids : uids).add(unlisted.getId());
        }
        for (int i = 0; i < mCandidates.size(); i++) {
            if (mList.isItemChecked(i)) {
                (mCandidates.get(i) instanceof GroupResult ? gids : uids).add(mCandidates.get(i).getId());
            }
        }
        int limit = getIntent().getIntExtra(KEY_LIMIT, 0);
        // Only people count against the limit, and a limit of 0 or less means no limit. With a
        // limit of 3 and 4 people chosen, a notice is shown and the screen stays open.
        if (limit > 0 && uids.size() > limit) {
            ToastUtils.display(this, getString(R.string.im_chat_exceed_selected_user_limit, limit));
            return true;
        }
        // An empty id list gives an empty string.
        setResult(RESULT_OK, new Intent().putExtra("selUids", TextUtils.join(",", uids)).putExtra("selGids", TextUtils.join(",", gids)));
        finish();
        return true;
    }
}
