/*
 * Tests that the IM component's event handlers behave correctly when other components trigger
 * events through AppFactory. Each test starts IM against a local server and connects user 2002 as
 * a PC peer on port 18095, so anything the app sends to 2002 can be read with nextPush. Each test
 * also builds a plain host Activity and registers a RecordingComponent as "test.other". `trigger`
 * fires an event with the host as context and drains the main looper, and `nextStarted` polls the
 * host for a started Activity. The assertions read started intents, toasts, the peer's pushes and
 * the calls the recording component has logged. `tearDown` destroys the host, closes the peer and
 * then stops the server.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.activity.MultiSendMessageActivity;
import com.nd.module_im.search_v2.activity.MultiSelectContactActivityForOtherModule;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicMenuClickListener;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.DynTitleMenuFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.RecordingComponent;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;

import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM 组件的事件, 由其他组件经 AppFactory 触发: 接受群邀请与申请入群, 发消息, 转发与分享, 会议的消息与查询, 加菜单
 */
@RunWith(RobolectricTestRunner.class)
public class IMEventsTest {
    /**
     * Used as the context for synchronous events and for event registration, where no Activity is
     * involved.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ImPeer mPeer;
    /**
     * Context for every triggered event, and the source of started intents. The first test
     * replaces it because accepting an invitation finishes it.
     */
    private ActivityController<Activity> mHost;
    /**
     * Logs each call as a method name plus its params at the same index, so tests find a reply
     * with methods.lastIndexOf(name) and read params.get(index).
     */
    private final RecordingComponent mOther = new RecordingComponent();

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        // The peer logs in as user 2002 on the PC platform with an empty login detail object, so
        // messages the app sends to 2002 arrive at this peer.
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        // setup() runs create, start and resume, so the host can start activities straight away.
        mHost = Robolectric.buildActivity(Activity.class).setup();
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.other", mOther);
    }

    @After
    public void tearDown() throws Exception {
        // Steps run in the reverse order of setUp: the host first, then the peer, and the server
        // last.
        mHost.pause().stop().destroy();
        mPeer.close();
        ChatActivityTest.stopIm(mServer);
    }

    /** Triggers the event as another component does; handlers that are not synchronous run on the main thread. */
    private void trigger(String event, Object... keyValues) {
        // Keys and values alternate, for example ("gid", "801", "type", "1") becomes {gid: "801",
        // type: "1"}.
        AppFactory.instance().triggerEvent(mHost.get(), event, params(keyValues));
        // Runs what the handlers posted to the main thread. Work that finishes later is still
        // waited for with await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Even positions are cast to String keys and the odd positions that follow are their values.
     * An odd-length array fails at keyValues[i + 1].
     */
    private static MapScriptable<String, Object> params(Object... keyValues) {
        MapScriptable<String, Object> par = new MapScriptable<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            par.put((String) keyValues[i], keyValues[i + 1]);
        }
        return par;
    }

    /**
     * getNextStartedActivity consumes each intent it returns, so every intent is seen once. A
     * one-element array holds the result because a lambda cannot assign a local variable.
     */
    private Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(mHost.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void anInvitationIsAcceptedIntoTheGroupChatOnceAndAgainAsAMember() throws Exception {
        // Group 801 is created with only 2002 as a member.
        mServer.createGroup(801, "team", "2002");
        // a missing gid asks nothing of the group service
        trigger("im_event_accept_group_invitation", "type", "1");
        // A call that asked nothing of the group service leaves no dialog behind.
        assertNull(ShadowDialog.getLatestDialog());

        // Type "1" accepts the invitation: the chat opens, the group is stored locally and the
        // host finishes.
        trigger("im_event_accept_group_invitation", "gid", "801", "type", "1");
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertNotNull(_IMManager.instance.getMyGroups().getLocalGroupByGid(801));
        assertTrue(mHost.get().isFinishing());

        // already a member: the group service refuses, the chat opens all the same
        mHost = Robolectric.buildActivity(Activity.class).setup();
        trigger("im_event_accept_group_invitation", "gid", "801", "type", "1");
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aJoinRequestWaitsForTheOwnerOrJoinsByTheGroupsPolicy() throws Exception {
        mServer.createGroup(802, "verified", "2002");
        // With join policy 1 the request is held: a toast appears and the group is not stored
        // locally.
        mServer.setJoinRequestPolicy(802, 1);
        trigger("im_event_accept_group_invitation", "gid", "802", "type", "0");
        await(() -> "Request sent, waiting for the group's verification".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(_IMManager.instance.getMyGroups().getLocalGroupByGid(802));

        // Group 803 keeps the server's default policy, so a type "0" request joins at once and
        // opens the chat.
        mServer.createGroup(803, "open", "2002");
        trigger("im_event_accept_group_invitation", "gid", "803", "type", "0");
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(_IMManager.instance.getMyGroups().getLocalGroupByGid(803));
    }

    @Test
    public void anotherModulesMessagesArePostedToAUser() throws Exception {
        // Type 1 addresses the user in URI. The TEXT part is sent and the NONE part adds nothing.
        // The pushed content is a header, a blank line, then the text.
        trigger("event_ims_message_post", "type", 1, "URI", "2002",
                "message", "[{\"content_type\":\"TEXT\",\"content\":\"from a module\"},{\"content_type\":\"NONE\"}]");
        assertTrue(mPeer.nextPush().getString("content").endsWith("\r\n\r\nfrom a module"));

        // the conference's signals and call records go to a user too
        trigger("send_customIMMessage_personal", "uid", "2002", "msg", "{\"cmd\":\"ring\"}");
        String signal = mPeer.nextPush().getString("content");
        assertTrue(signal, signal.contains("tel/json") && signal.endsWith("{\"cmd\":\"ring\"}"));
        trigger("send_box_message", "uid", "2002", "msg", "<box>call</box>");
        assertTrue(mPeer.nextPush().getString("content").contains("box/xml"));
    }

    @Test
    public void aForwardOrAShareOpensTheContactChoiceAndAMultiShareSendsToEachChosen() throws Exception {
        // Forwarding to one chat, like a single share, opens the contact picker first.
        trigger("event_ims_message_forward", "message", "[{\"content_type\":\"TEXT\",\"content\":\"fwd\"}]");
        assertEquals(SelectContactActivity.class.getName(), nextStarted().getComponent().getClassName());

        trigger("im_event_share_to_friend", "shareTitle", "News", "shareJumpWebURL", "http://127.0.0.1/news");
        assertEquals(SelectContactActivity.class.getName(), nextStarted().getComponent().getClassName());

        // multiSelect in shareExtend sends the share through MultiSendMessageActivity instead of
        // the single picker.
        MapScriptable<String, Object> extend = params("multiSelect", true);
        trigger("im_event_share_to_friend", "shareTitle", "News", "shareJumpWebURL", "http://127.0.0.1/news",
                "shareExtend", extend);
        Intent multi = nextStarted();
        assertEquals(MultiSendMessageActivity.class.getName(), multi.getComponent().getClassName());
        ActivityController<MultiSendMessageActivity> send = Robolectric.buildActivity(MultiSendMessageActivity.class, multi).setup();
        // The multi-send screen asks for contacts with startActivityForResult. Returning selUids
        // "2002" with an empty selGids sends the link only to 2002, and the screen then finishes.
        Intent choose = shadowOf(send.get()).getNextStartedActivityForResult().intent;
        assertEquals(MultiSelectContactActivityForOtherModule.class.getName(), choose.getComponent().getClassName());
        shadowOf(send.get()).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selUids", "2002").putExtra("selGids", ""));
        String link = mPeer.nextPush().getString("content");
        assertTrue(link, link.contains("http://127.0.0.1/news") && link.contains("News"));
        await(() -> send.get().isFinishing());
        send.destroy();

        // a share without a title fails
        trigger("im_event_share_to_friend", "shareJumpWebURL", "http://127.0.0.1/news");
        await(() -> "Sharing failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWebPagesShareHandsTheShareComponentTheLinksImageIntact() throws Exception {
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("com.nd.social.share", mOther);
        AppFactory.instance().registerEvent(mApp, "event_socialshare_present_component_menu", "com.nd.social.share", "share", true);
        // The precondition assertion below makes sure the Base64 image contains '+'.
        // appendQueryParameter encodes '+' as %2B, and decoding the whole address turns it back
        // into a raw '+' in the query, which a query parser may read as a space.
        String image = "http://127.0.0.1/a~~~.png";
        String encoded = Base64.encodeToString(image.getBytes(), Base64.DEFAULT);
        assertTrue(encoded.contains("+"));
        // as the link row opens the page: the image in the query, the whole address decoded
        String url = URLDecoder.decode(Uri.parse("http://127.0.0.1/page").buildUpon()
                .appendQueryParameter("key_image_url", encoded).build().toString(), "UTF-8");

        trigger("IM_WEB_VIEW_MENU_EVENT_NAME_SHARE", "key_current_url", url, "key_current_title", "Page");
        // The last "share" call is the one this trigger produced. Its params must carry the exact
        // image URL and the page address without the query.
        int share = mOther.methods.lastIndexOf("share");
        assertEquals(image, mOther.params.get(share).get("shareImgURL"));
        assertEquals("http://127.0.0.1/page", mOther.params.get(share).get("shareJumpWebURL"));
    }

    @Test
    public void theConferenceAsksServerTimeConnectionAndMembership() throws Exception {
        // triggerEventSync returns the handlers' replies. The first reply holds the server time,
        // which must be positive.
        MapScriptable[] time = AppFactory.instance().triggerEventSync(mApp, "query_im_server_time", null);
        assertTrue((Long) time[0].get("time") > 0);

        // The reply events are routed to test.other methods with the same names, so each reply is
        // recorded.
        for (String event : new String[]{"im_event_query_connect_status_result", "im_event_check_conversation_member_result"}) {
            AppFactory.instance().registerEvent(mApp, event, "test.other", event, true);
        }
        trigger("im_event_query_connect_status_request");
        // The connection status reply carries the value 1 here.
        assertEquals(1, mOther.params.get(mOther.methods.lastIndexOf("im_event_query_connect_status_result")).get("status"));

        // createGroup returns the group's conversation id. loadMyGroups refreshes the local group
        // list so the membership check can find group 804.
        String conv = mServer.createGroup(804, "meeting", "1001", "2002");
        _IMManager.instance.getMyGroups().loadMyGroups();
        trigger("im_event_check_conversation_member_request", "conversationId", conv, "uid", "2002");
        assertEquals(true, mOther.params.get(mOther.methods.lastIndexOf("im_event_check_conversation_member_result")).get("check"));
        // 3003 is not among the members 1001 and 2002, so the check is false.
        trigger("im_event_check_conversation_member_request", "conversationId", conv, "uid", "3003");
        assertEquals(false, mOther.params.get(mOther.methods.lastIndexOf("im_event_check_conversation_member_result")).get("check"));

        // The members reply is a JSON array string with one entry per member, two here.
        MapScriptable[] members = AppFactory.instance().triggerEventSync(mApp, "im_event_get_group_member_infos", params("gid", "804"));
        assertEquals(2, new org.json.JSONArray((String) members[0].get("members")).length());
        // the conference's sync message goes into the group's conversation
        trigger("send_customIMMessage", "conversationId", conv, "gid", "804", "msg", "{\"cmd\":\"page\"}");
        JSONObject push = mPeer.nextPush();
        assertEquals(conv, push.getString("conv"));
        assertTrue(push.getString("content").contains("docsync/json"));
    }

    @Test
    public void otherComponentsAddChatFunctionsAndTitleMenus() throws Exception {
        // A type 2 menu is appended to list 2's menus only; list 1's menus never gain it.
        trigger("im_event_add_chat_input_menu", "type", 2, "menu_name", "Meeting", "uri", "cmp://test.other/create");
        List<DynamicMenuClickListener.DynamicMenu> group = DynamicMenuClickListener.getMenus(2);
        assertEquals("cmp://test.other/create", group.get(group.size() - 1).url);
        for (DynamicMenuClickListener.DynamicMenu menu : DynamicMenuClickListener.getMenus(1)) {
            assertNotEquals("Meeting", menu.name);
        }

        // The title menu is appended last and marks the title menus as needing a rebuild.
        trigger("im_event_add_recentcontact_title_menu", "menu_name", "My meetings", "uri", "cmp://test.other/mine");
        List<ITitleMenu> menus = DynTitleMenuFactory.getInstance().getDynTitleMenus();
        assertEquals("My meetings", menus.get(menus.size() - 1).getLabel(mApp));
        assertTrue(DynTitleMenuFactory.getInstance().needNewMenu());
    }
}
