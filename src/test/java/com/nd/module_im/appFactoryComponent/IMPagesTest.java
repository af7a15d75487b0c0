/*
 * Checks IM page routes opened through AppFactory against a local ImServer. The chat list page
 * resolves to RecentContactActivity. A chat URI with uid and name starts ChatActivity in
 * one-to-one mode with those extras. The dismiss_group page deletes a group once its dialog is
 * confirmed. setUp starts IM and waits for the connection, and tearDown winds down any host
 * activity before stopping IM and the server.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Application;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM 组件的页面: 聊天列表页签, 以 uid 打开聊天, 群主解散群
 */
@RunWith(RobolectricTestRunner.class)
public class IMPagesTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    /**
     * Only the dismiss test sets this, so tearDown null-checks it before pausing, stopping and
     * destroying it.
     */
    private ActivityController<RecentContactActivity> mHost;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
    }

    @After
    public void tearDown() throws Exception {
        if (mHost != null) {
            mHost.pause().stop().destroy();
        }
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void chatListIsATabPageAndChatOpensByUid() throws Exception {
        // getPage only resolves the page without starting it, so its intent is read directly
        // rather than from the started-activity queue.
        Intent tab = AppFactory.instance().getPage(mApp, new PageUri("cmp://com.nd.social.im/chat_list")).getIntent();
        assertEquals(RecentContactActivity.class.getName(), tab.getComponent().getClassName());

        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=2002&name=Bob");
        // goPage started the chat from the application context, so the intent is taken from the
        // application's shadow queue.
        Intent chat = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // KEY_TYPE carries the fragment class, and ChatFragment_P2P marks a one-to-one chat; uid
        // and name arrive as contact id and chat name.
        assertEquals(ChatFragment_P2P.class, chat.getSerializableExtra(ChatActivity.KEY_TYPE));
        assertEquals("2002", chat.getStringExtra(ChatFragment.CHAT_CONTACT_ID));
        assertEquals("Bob", chat.getStringExtra(ChatFragment.CHAT_NAME));
    }

    @Test
    public void ownerDismissesAGroupAfterConfirming() throws Exception {
        final Group group = _IMManager.instance.getMyGroups().createGroup("team", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                Arrays.asList("2002"), GroupMsgPolicy.Normal);
        // The dismiss page is launched from a real, set-up activity so its MaterialDialog has a
        // window; clicking the positive button confirms the dismissal.
        mHost = Robolectric.buildActivity(RecentContactActivity.class).setup();

        AppFactory.instance().goPage(mHost.get(), "cmp://com.nd.social.im/dismiss_group?groupId=" + group.getGid());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Dismissal completes asynchronously, so the test waits until the local group cache no
        // longer holds the gid. It then checks that the server's HTTP side on port 18096 answers
        // 404 for that group.
        await(() -> _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()) == null);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18096/groups/" + group.getGid()).openConnection();
        assertEquals(404, connection.getResponseCode());
    }
}
