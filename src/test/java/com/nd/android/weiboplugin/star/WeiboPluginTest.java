/*
 * Exercises the follow-group plugin under Robolectric against a ContentHost and the MicroblogHost
 * built on it. setUp starts the content host first, because the microblog host takes it, and
 * registers a local receiver that records every custom-group-changed broadcast in arrival order;
 * tearDown stops them in reverse. The manager test walks rename, create, add members and delete on
 * one group, reading the recorded broadcasts at indexes 0, 1 and 2 in that order, so another
 * broadcast in that flow would shift every index. The popup test builds CreateGroupPopupWindow
 * directly to check its name-length limit.
 */
package com.nd.android.weiboplugin.star;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.weibo.bean.relation.MicroblogGroupInfo;
import com.nd.android.weiboplugin.star.activity.WeiboMemberAddActivity;
import com.nd.android.weiboplugin.star.activity.WeiboRelationshipManagerActivity;
import com.nd.android.weiboplugin.star.bussiness.ActivityManager;
import com.nd.android.weiboplugin.star.bussiness.IntentConstants;

import com.nd.android.backpacksystem.SocialTestHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ContentHost;
import standin.MicroblogHost;

import static com.nd.android.backpacksystem.SocialTestHosts.ME;
import static com.nd.android.backpacksystem.SocialTestHosts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The follow-group plugin's screens, its create-group popup and its broadcasts, in the started
 * program against the microblog stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboPluginTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every custom-group-changed intent in arrival order; tests wait on its size and then read
     * fixed indexes.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();
    private ContentHost mContent;
    private MicroblogHost mMicroblog;

    @Before
    public void setUp() throws Exception {
        mContent = SocialTestHosts.content();
        mMicroblog = SocialTestHosts.microblog(mContent);
        // Registered on the local broadcast manager of the test application, the same instance the
        // plugin must send through for the intents to arrive here.
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, new IntentFilter(IntentConstants.INTENT_BROADCAST_CUSTOM_GROUP_CHANGED));
    }

    @After
    public void tearDown() {
        mMicroblog.stop();
        mContent.stop();
    }

    /**
     * Blocks until at least count intents have arrived; count is cumulative within a test, so the
     * third change waits for 3, not 1.
     */
    private void waitForBroadcasts(final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mBroadcasts.size() >= count;
            }
        });
    }

    /** The popup last shown: its name field, its hint, its confirm button. */
    private static View popup(int id) {
        // Searches the content view of the latest popup the application shadow recorded, so it
        // reads whichever popup the last click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theManagerRenamesCreatesAddsMembersAndDeletesAndTellsEachChange() throws Exception {
        // One group owned by ME and two followings, ids 1002 and 1003; the group info given to the
        // manager carries the same id and name.
        String groupId = mMicroblog.addGroup(ME, "Friends");
        mMicroblog.addFollowing(1002, "Bob");
        mMicroblog.addFollowing(1003, "Carol");
        MicroblogGroupInfo group = new MicroblogGroupInfo();
        group.setGroupId(groupId);
        group.setGroupName("Friends");
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is started for result from a plain activity; after its request code is
        // checked, the recorded intent builds the manager screen, which is made visible.
        ActivityManager.skipToRelationshipManagerctivity(square, group);
        ShadowActivity.IntentForResult started = shadowOf(square).getNextStartedActivityForResult();
        assertEquals(IntentConstants.INTENT_REQUEST_CODE_RELATIONSHIP_MANAGER_ACTIVITY, started.requestCode);
        final WeiboRelationshipManagerActivity manager = Robolectric.buildActivity(WeiboRelationshipManagerActivity.class,
                started.intent).setup().visible().get();

        // rename: the popup holds the name, refuses a blank one
        manager.findViewById(R.id.tv_rename_group).performClick();
        // The rename popup comes prefilled with the current name; a name of blanks only is refused
        // with the hint text.
        EditText name = (EditText) popup(R.id.edit_name);
        assertEquals("Friends", name.getText().toString());
        name.setText("   ");
        popup(R.id.tv_confirm).performClick();
        assertEquals("Please enter a group name", ((TextView) popup(R.id.tv_word_exceed_hint)).getText().toString());
        name.setText("Close friends");
        popup(R.id.tv_confirm).performClick();
        // The rename arrives as broadcast 0 with the name-change type, and the host's group now
        // has the new name.
        waitForBroadcasts(1);
        assertEquals(IntentConstants.BROAD_CAST_TYPE_NAME_CHANGE, mBroadcasts.get(0).getIntExtra(IntentConstants.INTENT_BROADCAST_PARAM_TYPE, 0));
        assertEquals("Close friends", mMicroblog.group(groupId).getString("name"));

        // create: the refreshed list is told
        manager.findViewById(R.id.tv_create_group).performClick();
        ((EditText) popup(R.id.edit_name)).setText("Team");
        // Creating "Team" sends the refreshed group list as broadcast 1: the existing group first
        // and the new one second.
        popup(R.id.tv_confirm).performClick();
        waitForBroadcasts(2);
        @SuppressWarnings("unchecked")
        List<MicroblogGroupInfo> groups = (List<MicroblogGroupInfo>) mBroadcasts.get(1)
                .getSerializableExtra(IntentConstants.INTENT_BROADCAST_PARAM_CUSTOM_GROUP_LIST);
        assertEquals(2, groups.size());
        assertEquals("Team", groups.get(1).getGroupName());

        // add members: Bob is picked
        manager.findViewById(R.id.tv_add_member).performClick();
        // Adding members starts WeiboMemberAddActivity for result; its following list loads
        // asynchronously, so it is polled until both followings are present.
        started = shadowOf(manager).getNextStartedActivityForResult();
        final WeiboMemberAddActivity add = Robolectric.buildActivity(WeiboMemberAddActivity.class, started.intent).setup().get();
        final ListView followings = (ListView) add.findViewById(R.id.lv_followings);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return followings.getAdapter().getCount() == 2;
            }
        });
        // Checking row 0 picks user 1002, the first following added; the add screen finishes once
        // its request is done, and the host's group then lists 1002.
        followings.setItemChecked(0, true);
        add.findViewById(R.id.tv_confirm_add).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(1002L, mMicroblog.group(groupId).getJSONArray("members").getLong(0));
        // The manager learns of the new member through its activity result, so the add screen's
        // result intent is fed to it before its member list is counted.
        shadowOf(manager).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(1, ((ListView) manager.findViewById(R.id.lv_group_members)).getAdapter().getCount());

        // Deleting sends broadcast 2 with the group's id and finishes the manager.
        manager.findViewById(R.id.tv_delete_group).performClick();
        waitForBroadcasts(3);
        assertEquals(groupId, mBroadcasts.get(2).getStringExtra(IntentConstants.INTENT_BROADCAST_PARAM_CUSTOM_GROUP_ID));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void aGroupNameOfMoreThanEightWordsCanNotBeConfirmed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> created = new ArrayList<>();
        com.nd.android.weiboplugin.star.widget.CreateGroupPopupWindow popup = new com.nd.android.weiboplugin.star.widget
                .CreateGroupPopupWindow(screen, new com.nd.android.weiboplugin.star.widget.CreateGroupPopupWindow.ICreateGroupPopupWindow() {
            @Override
            public void createRelationshipGroup(String groupName) {
                created.add(groupName);
            }
        }, false);
        // eight CJK characters are eight words, seventeen letters eight and a half
        popup.setOriginalGroupName("一二三四五六七八");
        assertTrue(popup.getContentView().findViewById(R.id.tv_confirm).isClickable());
        // Each setOriginalGroupName call reruns the length check, so the confirm button's state
        // follows the last name set.
        popup.setOriginalGroupName("abcdefghijklmnopq");
        assertFalse(popup.getContentView().findViewById(R.id.tv_confirm).isClickable());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.tv_word_exceed_hint).getVisibility());
    }
}
