/*
 * Manages one follow group passed in the intent. It lists the member uids, and its buttons rename
 * the group, delete it, create another group or open the add-members screen. Group changes go
 * through GroupTask, which calls GroupDao off the main thread; on success it updates this screen
 * and sends a broadcast, and a failure only shows a toast. Members added on the other screen come
 * back through onActivityResult and are appended to the list.
 */
package com.nd.android.weiboplugin.star.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.weibo.bean.relation.MicroblogGroupInfo;
import com.nd.android.weiboplugin.star.R;
import com.nd.android.weiboplugin.star.bussiness.ActivityManager;
import com.nd.android.weiboplugin.star.bussiness.GroupDao;
import com.nd.android.weiboplugin.star.bussiness.IntentConstants;
import com.nd.android.weiboplugin.star.utils.BroadCastHelper;
import com.nd.android.weiboplugin.star.utils.WeiboPluginErrorMsgUtil;
import com.nd.android.weiboplugin.star.widget.CreateGroupPopupWindow;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * A follow group: its members; renaming, deleting and adding members to it, and creating another
 * group. Each change is told to the microblog screens by a local broadcast.
 */
public class WeiboRelationshipManagerActivity extends SocialBaseCompatActivity {

    /**
     * The intent must carry this group, because onCreate uses it at once.
     */
    private MicroblogGroupInfo mGroup;
    private TextView mName;
    /**
     * Shows each member uid as plain text.
     */
    private ArrayAdapter<Long> mMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_plugin_star_activity_relationship_manager);
        mGroup = (MicroblogGroupInfo) getIntent().getSerializableExtra(IntentConstants.INTENT_DATA_WEIBOGROUPINFO);
        mName = (TextView) findViewById(R.id.tv_group_name);
        mName.setText(mGroup.getGroupName());
        mMembers = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mGroup.getMembers());
        ((ListView) findViewById(R.id.lv_group_members)).setAdapter(mMembers);
        findViewById(R.id.tv_rename_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is given the current name, and the rename runs only when the popup
                // calls back.
                CreateGroupPopupWindow popup = new CreateGroupPopupWindow(WeiboRelationshipManagerActivity.this,
                        new CreateGroupPopupWindow.ICreateGroupPopupWindow() {
                            @Override
                            public void createRelationshipGroup(String groupName) {
                                new GroupTask(GroupTask.RENAME, groupName).execute();
                            }
                        }, true);
                popup.setOriginalGroupName(mGroup.getGroupName());
                popup.showAtLocation(mName, Gravity.CENTER, 0, 0);
            }
        });
        findViewById(R.id.tv_create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same popup with false instead of true and no original name, and its
                // callback creates a group.
                new CreateGroupPopupWindow(WeiboRelationshipManagerActivity.this, new CreateGroupPopupWindow.ICreateGroupPopupWindow() {
                    @Override
                    public void createRelationshipGroup(String groupName) {
                        new GroupTask(GroupTask.CREATE, groupName).execute();
                    }
                }, false).showAtLocation(mName, Gravity.CENTER, 0, 0);
            }
        });
        findViewById(R.id.tv_delete_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting starts at once, with no confirmation step.
                new GroupTask(GroupTask.DELETE, null).execute();
            }
        });
        findViewById(R.id.tv_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current members are passed along so that the add screen can leave them out.
                ActivityManager.skipWeiboMemberAddActivity(WeiboRelationshipManagerActivity.this, mGroup.getGroupId(),
                        mGroup.getMembers());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-members screen counts, and a cancel leaves the
        // list unchanged.
        if (requestCode == IntentConstants.INTENT_REQUEST_CODE_RELATIONSHIP_GROUP_USER_ADD_ACTIVITY && resultCode == RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<Long> added = (List<Long>) data.getSerializableExtra(IntentConstants.INTENT_DATA_WEIBOGROUP_TO_ADD_USERS);
            // The adapter appends the uids and refreshes the list.
            mMembers.addAll(added);
        }
    }

    /**
     * Each instance runs one group operation, and the action picks what doInBackground calls and
     * how onPostExecute follows up.
     */
    private class GroupTask extends AsyncTask<Void, Void, Object> {
        static final int CREATE = 0;
        static final int RENAME = 1;
        /**
         * Any action other than CREATE or RENAME is handled as DELETE.
         */
        static final int DELETE = 2;

        private final int mAction;
        /**
         * Holds the group name to create or rename to, and is null for DELETE. It hides the
         * activity's mName TextView.
         */
        private final String mName;

        GroupTask(int action, String name) {
            mAction = action;
            mName = name;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                GroupDao dao = new GroupDao();
                if (mAction == CREATE) {
                    // Only create returns data, the group list that onPostExecute casts back.
                    return dao.create(mName);
                } else if (mAction == RENAME) {
                    dao.rename(mGroup.getGroupId(), mName);
                } else {
                    dao.delete(mGroup.getGroupId());
                }
                return null;
            } catch (DaoException e) {
                // The exception is returned, not thrown, so the result can be checked on the main
                // thread.
                return e;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object result) {
            if (result instanceof DaoException) {
                WeiboPluginErrorMsgUtil.toastDaoErrorMsg(WeiboRelationshipManagerActivity.this, (DaoException) result);
            } else if (mAction == CREATE) {
                // The broadcast carries the group list that create returned.
                BroadCastHelper.sendCustomGroupRefreshBroadcast(WeiboRelationshipManagerActivity.this, (List<MicroblogGroupInfo>) result);
            } else if (mAction == RENAME) {
                // The local name changes only after the server has accepted it.
                mGroup.setGroupName(mName);
                // The field is qualified because GroupTask.mName, a String, hides the TextView
                // field.
                WeiboRelationshipManagerActivity.this.mName.setText(mName);
                BroadCastHelper.sendCustomFollowGroupNameChangedBroadcast(WeiboRelationshipManagerActivity.this, mGroup);
            } else {
                BroadCastHelper.sendCustomFollowGroupDeleteBroadCast(WeiboRelationshipManagerActivity.this, mGroup.getGroupId());
                // RESULT_OK tells the opener that the group is gone, and the screen then closes
                // because it has nothing left to show.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
