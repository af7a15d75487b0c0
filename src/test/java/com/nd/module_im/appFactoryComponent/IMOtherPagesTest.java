package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.activity.CnfFileActivity;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.friend.activity.CloudContactActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.activity.ChatMenusTest;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.module_im.im.activity.MultiOnlineActivity;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.video.ConferenceTestSupport;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import standin.ConferenceHost;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM 组件的其余页面: 联系人与好友(列出的人和群点开聊天), 设置(聊天字号), 登录的终端(让电脑端下线), 平板的最近会话,
 * 合并转发的消息, 选聊天文件给会议, 分享群; 少了参数时提示
 */
@RunWith(RobolectricTestRunner.class)
public class IMOtherPagesTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Controllers from open, chatTextSize and ChatMenusTest.forwardTo. tearDown destroys them in
     * the order they were opened.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private ImServer mServer;
    /**
     * Stays null in tests that never connect a peer, which is why tearDown checks it.
     */
    private ImPeer mPeer;

    @Before
    public void setUp() throws Exception {
        // 1001 与 2002 的群 801 "team" 在登录前已有: 登录时取到
        mServer = SocialTestHosts.bound(() -> new ImServer(18095, 18096));
        mServer.createGroup(801, "team", "1001", "2002");
        // The login event is triggered with empty params and finishes asynchronously, so the
        // connection status is polled until it reaches CONNECT.
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> opened : mOpened) {
            opened.pause().stop().destroy();
        }
        if (mPeer != null) {
            mPeer.close();
        }
        ChatActivityTest.stopIm(mServer);
    }

    /** 2002 writes to 1001 and to their group */
    private void peerWritesAloneAndInAGroup() throws Exception {
        // Each GET_CONVERSATION request returns the conv id that the following send writes to:
        // first the P2P chat with 1001, then group 801's chat. The wait ends when both
        // conversations are known locally.
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        mPeer.send(mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv"),
                "Content-Type: text/plain\r\n\r\nhi");
        mPeer.send(mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "801").put("type", "GRP")).getString("conv"),
                "Content-Type: text/plain\r\n\r\nhi all");
        await(() -> _IMManager.instance.getAllConversations().size() == 2);
    }

    private Activity open(String page, Class<? extends Activity> screen) {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/" + page);
        // goPage used the application as context, so the intent is taken from the application's
        // shadow. The page name labels a failed class assertion.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(page, screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    /**
     * measure and layout give the list a size so it builds its child rows. Only rows that fit in
     * 2000px are returned, and each row must be a TextView.
     */
    private static List<String> rows(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /**
     * Returns the root view of the screen's layout, cast to whatever type the caller expects. A
     * wrong type fails at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <V> V content(Activity screen) {
        return (V) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void contactPagesListThePeopleAndGroupsAndARowOpensItsChat() throws Exception {
        peerWritesAloneAndInAGroup();
        for (String page : Arrays.asList("contact", "cloud_contact")) {
            // Both pages list group "team" before user 2002, and clicking row 0 opens the chat
            // with contact id 801.
            ListView list = content(open(page, page.equals("contact") ? ContactActivity.class : CloudContactActivity.class));
            assertEquals(page, Arrays.asList("team", "2002"), rows(list));
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent chat = shadowOf(mApp).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("801", chat.getStringExtra(ChatFragment.CHAT_CONTACT_ID));
        }
    }

    @Test
    public void friendPagesListThePeopleOnly() throws Exception {
        peerWritesAloneAndInAGroup();
        for (String page : Arrays.asList("friend_list", "friend_group")) {
            // Friend pages list users only, so group 801 does not appear.
            ListView list = content(open(page, FriendActivity.class));
            assertEquals(page, Arrays.asList("2002"), rows(list));
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals("2002", shadowOf(mApp).getNextStartedActivity().getStringExtra(ChatFragment.CHAT_CONTACT_ID));
        }
    }

    /** the text size of the peer's "hi" in a new chat with 2002 */
    private float chatTextSize() throws Exception {
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                ActivityUtil.getChatIntent(mApp, "2002", null, "Bob", false)).setup();
        mOpened.add(chat);
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_chat_content);
            if (text != null && "hi".equals(text.getText().toString())) {
                return text.getTextSize();
            }
        }
        throw new AssertionError("no hi");
    }

    /**
     * getTextSize returns pixels, so expected sizes are converted from sp with the device's
     * display metrics.
     */
    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, mApp.getResources().getDisplayMetrics());
    }

    @Test
    public void settingPagesSetTheTextSizeOfTheChat() throws Exception {
        // getPage resolves the page without starting it, so this check consumes no started intent.
        assertEquals(ComCfgActivity.class.getName(), AppFactory.instance().getPage(mApp,
                new PageUri("cmp://com.nd.social.im/setting")).getIntent().getComponent().getClassName());
        peerWritesAloneAndInAGroup();
        ((RadioGroup) content(open("setting", ComCfgActivity.class))).check(4);
        assertEquals(sp(19), chatTextSize(), 0.01);
        ((RadioGroup) content(open("font_size_setting", ComCfgActivity.class))).check(1);
        assertEquals(sp(13), chatTextSize(), 0.01);
    }

    @Test
    public void devicesPageListsTheOwnLoginsAndForcesTheDesktopOffline() throws Exception {
        // These are two more logins of the app's own user 1001. Together with the app itself they
        // make the three rows awaited below. desk is also stored in mPeer so tearDown closes it,
        // and web is closed at the end of the test.
        ImPeer desk = mPeer = new ImPeer(18095, "1001", Platform.PC.getType(), "{\"device_name\":\"desk\"}");
        ImPeer web = new ImPeer(18095, "1001", Platform.WEB.getType(), "{\"device_name\":\"old\",\"version\":\"1.0 beta\"}");
        ListView list = content(open("queryUserDevices", MultiOnlineActivity.class));
        await(() -> list.getAdapter().getCount() == 3);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("desk (PC)", "old (WEB)")));

        // 版本中有空格的老客户端不能被强制下线
        list.performItemClick(null, rows.indexOf("old (WEB)"), 0);
        assertEquals(mApp.getString(R.string.im_chat_multi_online_disable_offline), ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, rows.indexOf("desk (PC)"), 0);
        // Forcing the PC login offline pushes a FORCE_OFF_LINE command to that client.
        assertTrue(desk.nextPush().getString("content").contains("\"cmd\":\"FORCE_OFF_LINE\""));
        web.close();
    }

    @Test
    public void padChatListOpensTheRecentChats() throws Exception {
        // Only checks that the page starts RecentContactActivity and sets up without failing.
        open("pad_chat_list", RecentContactActivity.class);
    }

    /** 2002 在群 801 中发来的消息到了; 群的会话 */
    private String peerSendsToTheGroup(String content) throws Exception {
        // Waits until the conversation exists locally and holds a latest message, so callers can
        // read that message at once.
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        String conv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "801").put("type", "GRP")).getString("conv");
        mPeer.send(conv, content);
        await(() -> _IMManager.instance.getConversation(conv) != null
                && _IMManager.instance.getConversation(conv).getLatestMessage() != null);
        return conv;
    }

    private void toastOf(String page, String text) {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/" + page);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMergedForwardIsListedByItsConversationAndId() throws Exception {
        // Two text messages are wrapped as forwarded messages in one merged message titled "Chat
        // history". Its send content is what 2002 posts to the group.
        String conv = peerSendsToTheGroup(((SDPMessageImpl) MessageFactory.createAssociateMessage(Arrays.asList(
                new ForwardMessage(MessageFactory.createTextMessage("first").create()),
                new ForwardMessage(MessageFactory.createTextMessage("second").create())), 1, 2,
                "Chat history", "first, second", 0).create()).getSendContent());
        // The id the received merged message got locally; the page looks the message up by
        // conversation and this id.
        long msgId = _IMManager.instance.getConversation(conv).getLatestMessage().getMsgId();

        Activity page = open("multi_forward_msg?conversationId=" + conv + "&msgId=" + msgId, MultiForwardMsgActivity.class);
        assertEquals("Chat history", page.getTitle().toString());
        RecyclerView list = content(page);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The two forwarded texts give three list items, with "second" at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("second", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_chat_content)).getText().toString());

        // Without msgId the message cannot be found and a toast is shown.
        toastOf("multi_forward_msg?conversationId=" + conv, "The message was not found");
    }

    @Test
    public void aChatFileChosenInAConferenceIsSharedThere() throws Exception {
        // The conference host is bound on ConferenceTestSupport.PORT. The finally block clears the
        // conference manager and stops the host even if a step fails.
        ConferenceHost conference = SocialTestHosts.bound(() -> new ConferenceHost(ConferenceTestSupport.PORT));
        try {
            // The group receives a file message whose src, "d-plan", is the document the
            // conference later converts.
            String conv = peerSendsToTheGroup("Content-Type: file/xml\r\n\r\n"
                    + "<file src=\"d-plan\" md5=\"m-plan\" size=\"4\" mime=\"txt\" name=\"plan.txt\"/>");
            // The conference is created for group 801's conversation and waited for on the host,
            // then joined. toBlocking().first() waits for the join to finish.
            _SyncDocManager.instance.getConferenceManager().createConference("Weekly", "801", conv, null);
            await(() -> conference.conference("100001") != null);
            _SyncDocManager.instance.getConferenceManager().addConference("100001").toBlocking().first();

            Activity page = open("sel_chat_file?conversationId=" + conv, CnfFileActivity.class);
            ListView list = content(page);
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            // The group's single file is the only row. Choosing it finishes the page and sends the
            // host one transfer for that document.
            assertEquals(1, list.getChildCount());
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertTrue(page.isFinishing());
            // the conference has the document converted to show it
            await(() -> conference.transfers().size() == 1);
            assertEquals("d-plan", conference.transfers().get(0).getString("dentry_id"));

            // Without conversationId no conversation can be opened and a toast is shown.
            toastOf("sel_chat_file", "The conversation could not be opened");
        } finally {
            _SyncDocManager.instance.getConferenceManager().clear();
            conference.stop();
        }
    }

    @Test
    public void aGroupSharedToAFriendReachesTheFriendsChat() throws Exception {
        peerWritesAloneAndInAGroup();
        // The share starts asynchronously, so the start is only peeked until it appears, then
        // consumed and forwarded to 2002.
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/group_share?gid=801");
        await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        ChatMenusTest.forwardTo(mOpened, shadowOf(mApp).getNextStartedActivity(), "2002");
        JSONObject push = mPeer.nextPush();
        // The link lands in 2002's one-to-one conversation and carries the group's name, its
        // group_detail page URI and its avatar path.
        assertEquals(MessageEntity.PERSON.getConversation("2002").getConversationId(), push.getString("conv"));
        String link = push.getString("content");
        assertTrue(link, link.contains("team") && link.contains("cmp://com.nd.social.im/group_detail?gid=801")
                && link.contains("/im_group_file/801/avatar/801.jpg"));

        // Without gid no group is found and a toast is shown.
        toastOf("group_share", "The group was not found");
    }
}
