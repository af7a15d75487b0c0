package com.nd.android.weiboplugin.star.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.weiboplugin.star.R;
import com.nd.android.weiboplugin.star.bussiness.GroupDao;
import com.nd.android.weiboplugin.star.bussiness.IntentConstants;
import com.nd.android.weiboplugin.star.utils.WeiboPluginErrorMsgUtil;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adding members to a follow group: the users I follow who are not in it yet, to tick; the added
 * uids are the result.
 */
public class WeiboMemberAddActivity extends SocialBaseCompatActivity {

    /**
     * This list runs parallel to mAdapter: the uid at position i belongs to the name at row i.
     */
    private final List<Long> mCandidates = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_plugin_star_activity_member_add);
        final String groupId = getIntent().getStringExtra(IntentConstants.INTENT_DATA_WEIBOGROUP_ID);
        @SuppressWarnings("unchecked")
        final List<Long> members = (List<Long>) getIntent().getSerializableExtra(IntentConstants.INTENT_DATA_WEIBOGROUP_USER_LIST);
        mList = (ListView) findViewById(R.id.lv_followings);
        // Multiple choice lets getCheckedItemPositions report every ticked row.
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mList.setAdapter(mAdapter);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // Errors are returned rather than thrown so that onPostExecute can tell them
                    // apart from the list.
                    return new GroupDao().getFollowings();
                } catch (DaoException e) {
                    return e;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                if (result instanceof DaoException) {
                    WeiboPluginErrorMsgUtil.toastDaoErrorMsg(WeiboMemberAddActivity.this, (DaoException) result);
                    return;
                }
                for (JSONObject user : (List<JSONObject>) result) {
                    // Users already in the group are skipped, and a user with no uid is treated as
                    // uid 0.
                    if (members == null || !members.contains(user.optLong("uid"))) {
                        mCandidates.add(user.optLong("uid"));
                        mAdapter.add(user.optString("nick_name"));
                    }
                }
            }
        }.execute();
        findViewById(R.id.tv_confirm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<Long> chosen = new ArrayList<>();
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                // The loop runs over mCandidates, so tapping before the list loads sends an empty
                // list.
                for (int i = 0; i < mCandidates.size(); i++) {
                    // Positions that were never set read as false.
                    if (checked.get(i)) {
                        chosen.add(mCandidates.get(i));
                    }
                }
                new AsyncTask<Void, Void, DaoException>() {
                    @Override
                    protected DaoException doInBackground(Void... params) {
                        try {
                            // chosen is sent as it is, even when nothing is ticked.
                            new GroupDao().addMembers(groupId, chosen);
                            return null;
                        } catch (DaoException e) {
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(DaoException e) {
                        if (e != null) {
                            // On failure the screen stays open so the user can try again.
                            WeiboPluginErrorMsgUtil.toastDaoErrorMsg(WeiboMemberAddActivity.this, e);
                            return;
                        }
                        // The caller reads these uids to extend its member list.
                        setResult(RESULT_OK, new Intent().putExtra(IntentConstants.INTENT_DATA_WEIBOGROUP_TO_ADD_USERS,
                                (Serializable) chosen));
                        finish();
                    }
                }.execute();
            }
        });
    }
}
