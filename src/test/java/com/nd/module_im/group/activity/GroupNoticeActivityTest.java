/*
 * Opens the group_notice page for a new group whose notice was posted through the SDK. The test
 * waits for the text field to show that notice, replaces it and confirms. Success is checked
 * through the toast and by reading the group from the local ImServer, where the notice sits under
 * ext.notice. setUp and tearDown start and stop IM around the single test.
 */
package com.nd.module_im.group.activity;

import android.app.Application;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 群公告页(group_notice): 显示群服务上的公告, 改后发布
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ActivityController<GroupNoticeActivity> mNotice;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
    }

    @After
    public void tearDown() throws Exception {
        mNotice.pause().stop().destroy();
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void noticeShowsTheGroupsNoticeAndSavesTheEditedOne() throws Exception {
        // With an empty member list the current user is the group's only member, and that user
        // posts its notice.
        Group group = _IMManager.instance.getMyGroups().createGroup("team", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                new ArrayList<String>(), GroupMsgPolicy.Normal);
        group.postNotice("Meet at 9");
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/group_notice?gid=" + group.getGid());
        // goPage only records the intent on the application shadow; building from that intent
        // hands the page its gid.
        mNotice = Robolectric.buildActivity(GroupNoticeActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        final EditText text = (EditText) mNotice.get().findViewById(R.id.et_group_notice);
        // The notice loads asynchronously, so the test waits until the field shows the posted text
        // before replacing it.
        await(() -> "Meet at 9".equals(text.getText().toString()));

        text.setText("Meet at 10");
        shadowOf(mNotice.get()).clickMenuItem(R.id.chat_menu_confirm);
        await(() -> mNotice.get().isFinishing());
        // Confirming publishes the edit and closes the page, and a toast reports the post.
        assertEquals("Notice posted", ShadowToast.getTextOfLatestToast());
        // Naming UTF-8 keeps the decoding of the JSON body independent of the platform's default
        // charset.
        try (Scanner scanner = new Scanner(new URL("http://127.0.0.1:18096/groups/" + group.getGid()).openStream(), "UTF-8")) {
            assertEquals("Meet at 10", new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("ext").getString("notice"));
        }
    }
}
