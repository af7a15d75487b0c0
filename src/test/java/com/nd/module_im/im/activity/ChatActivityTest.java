/*
 * Drives ChatActivity against a local ImServer and an ImPeer connected as user 2002 on the IM
 * port. The tests send a one-to-one text to the peer and show its reply, recall a message, send to
 * a group and open an unknown conversation. Every push the peer receives is read in arrival order
 * with nextPush. The static startIm and stopIm are shared with the other UI tests: startIm builds
 * the server, fires the login event and waits for the SDK to connect, and stopIm stops IM before
 * the server.
 */
package com.nd.module_im.im.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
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
import org.robolectric.shadows.ShadowToast;


import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天: 用户 1001 打开与 2002 的单聊, 输入文字发出, 对方收到; 对方的回复出现在聊天中
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * IM connection port used by both the server and the peer; the server's HTTP side is on 18096.
     */
    private static final int PORT = 18095;
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ImPeer mPeer;
    private ActivityController<ChatActivity> mChat;

    @Before
    public void setUp() throws Exception {
        mServer = startIm(mApp);
        // The peer joins only after startIm has connected the app, logging in as 2002 on the PC
        // platform with an empty JSON payload.
        mPeer = new ImPeer(PORT, "2002", Platform.PC.getType(), "{}");
    }

    @After
    public void tearDown() throws Exception {
        if (mChat != null) {
            mChat.pause().stop().destroy();
        }
        mPeer.close();
        stopIm(mServer);
    }

    @Test
    public void textIsSentToThePeerAndTheReplyShowsInTheChat() throws Exception {
        // goChatActivity only queues the intent on the application shadow; the activity is then
        // built from that intent.
        ActivityUtil.goChatActivity(mApp, "2002", null, "", false);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        mChat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = mChat.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);

        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("hello");
        activity.findViewById(R.id.btn_chat_send).performClick();

        // typing tells the peer first
        JSONObject push = mPeer.nextPush();
        assertTrue(push.getString("content").contains("\"cmd\":\"TYPING\""));
        push = mPeer.nextPush();
        assertEquals("1001", push.getString("sender"));
        // The content is headers, a blank line, then the body, and the body must be exactly the
        // typed text.
        assertTrue(push.getString("content").endsWith("\r\n\r\nhello"));
        // The list reaches 2 items once the sent text is in it; the text sits at position 1 and
        // the reply later at 2.
        await(() -> list.getAdapter().getItemCount() == 2);

        // The reply is sent into the conversation id taken from the push, as a plain-text header
        // and body.
        mPeer.send(push.getString("conv"), "Content-Type: text/plain\r\n\r\nhi back");
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("hi back", text(list, 2));
        assertEquals("hello", text(list, 1));
    }

    @Test
    public void aRecallReachesThePeerAndTheMessageShowsAsRecalled() throws Exception {
        // Built directly from getChatIntent with the name "Bob", without going through the
        // started-activity queue.
        mChat = Robolectric.buildActivity(ChatActivity.class,
                ActivityUtil.getChatIntent(mApp, "2002", null, "Bob", false)).setup();
        ChatActivity activity = mChat.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        IConversation conversation = MessageEntity.PERSON.getConversation("2002");
        final ISDPMessage hello = MessageFactory.createTextMessage("hello").create();
        // The message is sent through the SDK rather than the input box, and its push is consumed
        // so the next push is the recall.
        conversation.sendMessage(hello);
        JSONObject push = mPeer.nextPush();
        // The recall starts only after the send succeeds, so the message already has its time and
        // id.
        await(() -> hello.getStatus() == MessageStatus.SEND_SUCCESS);

        conversation.recallMessage(hello);
        JSONObject recall = mPeer.nextPush();
        assertTrue(recall.getString("content").contains("\"cmd\":\"RECALL_MESSAGE\""));
        // After the blank line, the recall command's body carries msg_time equal to the message's
        // own time.
        assertEquals(hello.getTime(), new JSONObject(recall.getString("content").split("\r\n\r\n")[1]).getLong("msg_time"));
        await(() -> hello.getRecallFlag() != 0);
        await(() -> "You recalled a message".equals(text(list, 1)));
        // The msgid the peer received must equal the id the SDK assigned to the message.
        assertEquals(push.getLong("msgid"), hello.getMsgId());
    }

    @Test
    public void aGroupChatSendsToTheGroupsMembers() throws Exception {
        // Group 801 exists on the server first, and loadMyGroups makes the SDK know it before the
        // chat opens as a group.
        mServer.createGroup(801, "team", "1001", "2002");
        _IMManager.instance.getMyGroups().loadMyGroups();
        ActivityUtil.goChatActivity(mApp, "801", null, "", true);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ChatFragment_Group.class, intent.getSerializableExtra(ChatActivity.KEY_TYPE));
        mChat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = mChat.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertEquals("team", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("to all");
        activity.findViewById(R.id.btn_chat_send).performClick();
        JSONObject push = mPeer.nextPush();
        // convtype 1 is the value this test expects for a group conversation.
        assertEquals(1, push.getInt("convtype"));
        assertTrue(push.getString("content").endsWith("\r\n\r\nto all"));
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aChatWithAnUnknownConversationAndNoContactClosesWithAToast() throws Exception {
        // Conversation 999 is unknown and no contact is given, so setup already finishes the
        // activity and shows the conversation-init failure toast.
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?conversationId=999");
        mChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        assertTrue(mChat.get().isFinishing());
        assertEquals(mApp.getString(R.string.im_chat_conversation_init_id_fail), ShadowToast.getTextOfLatestToast());
    }

    private static String text(RecyclerView list, int position) {
        // Measuring and laying out the list at 480x2000 creates view holders; without that,
        // findViewHolderForAdapterPosition returns null and the cast below would throw.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_chat_content)).getText().toString();
    }

    /**
     * 替身 IM 服务起来后由登录事件开启 IM(用户 1001), 等到连上
     */
    public static ImServer startIm(Application app) throws Exception {
        // The server takes the IM port and HTTP port 18096; the login event then starts IM for the
        // signed-in user.
        ImServer server = SocialTestHosts.bound(() -> new ImServer(PORT, 18096));
        AppFactory.instance().triggerEvent(app, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        // Returns only once the SDK reports CONNECT, so callers can use groups and conversations
        // right away.
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
        return server;
    }

    public static void stopIm(ImServer server) throws Exception {
        _IMManager.instance.stopIM();
        server.stop();
    }
}
