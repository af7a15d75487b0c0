package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.adapter.ContactNameAdapter;
import com.nd.module_im.im.util.ConversationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 选人: 列出单聊过的人(已选的 checks 不再列出), 勾选后确认时交给 Action(建群、返回所选...)
 */
public class SelectMemberActivity extends BaseIMCompatActivity {
    private static final String KEY_CHECKS = "checks";
    private static final String KEY_ACTION = "action";
    private static final String KEY_REQUEST_CODE = "request_code";

    /**
     * 确认所选的人后做的事; requestCode 为本页被打开时的请求码
     */
    public interface Action extends Serializable {
        void select(Activity activity, ArrayList<String> uris, int requestCode);
    }

    private final List<IConversation> mCandidates = new ArrayList<>();
    private ListView mList;

    public static void startForResult(Activity activity, int requestCode, ArrayList<String> checks, Action action,
                                      boolean showVOrg, String title) {
        activity.startActivityForResult(new Intent(activity, SelectMemberActivity.class)
                .putExtra(KEY_CHECKS, checks).putExtra(KEY_ACTION, action).putExtra(KEY_REQUEST_CODE, requestCode)
                .putExtra("show_vorg", showVOrg).putExtra(SelectContactManager.EXTRA_KEY_TITLE, title), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(SelectContactManager.EXTRA_KEY_TITLE));
        List<String> checks = getIntent().getStringArrayListExtra(KEY_CHECKS);
        for (IConversation conversation : ConversationUtils.getAllConversations()) {
            if (conversation.getEntityGroupTypeValue() == EntityGroupType.P2P.getValue()
                    && (checks == null || !checks.contains(conversation.getChatterURI()))) {
                mCandidates.add(conversation);
            }
        }
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ContactNameAdapter(this, android.R.layout.simple_list_item_multiple_choice, mCandidates));
        setContentView(mList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(android.R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < mCandidates.size(); i++) {
            if (mList.isItemChecked(i)) {
                uris.add(mCandidates.get(i).getChatterURI());
            }
        }
        ((Action) getIntent().getSerializableExtra(KEY_ACTION)).select(this, uris, getIntent().getIntExtra(KEY_REQUEST_CODE, 0));
        return true;
    }

    /**
     * 所选的人建好群(结果 RESULT_OK)时本页也结束
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
