/*
 * Tests read receipts and the typing indicator, in a one-to-one chat and in group 801 with members
 * 1001, 2002 and 3003. setUp builds the server inside SocialTestHosts.bound and creates the group.
 * It then signs in through the login event and waits for a connection, and only after that
 * connects peer 2002. Each test opens its chat with open(url) and sends from the local user
 * through a MessageEntity conversation. A peer then marks the message read, and the test waits
 * until readTip shows the new state under row 1. tearDown depends on open having set mChat.
 */
package com.nd.module_im.im.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.backpacksystem.SocialTestHosts;
import com.nd.module_im.R;
import com.nd.module_im.group.activity.MsgReceiptMemberActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 回执与输入中: 用户 1001 的聊天(cmp://com.nd.social.im/chat?uid=), 对方 2002 读了消息、正在输入
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiptsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ImPeer mPeer;
    private ActivityController<ChatActivity> mChat;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        // the group is there before 1001 signs in: a sign-in keeps only the conversations of the user's groups
        mServer = SocialTestHosts.bound(() -> new ImServer(18095, 18096));
        mServer.createGroup(801, "team", "1001", "2002", "3003");
        // Fires the login event with an empty MapScriptable; the await holds the test until the IM
        // connection reports CONNECT, before any peer or chat uses it.
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        await(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT);
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
    }

    @After
    public void tearDown() throws Exception {
        // mChat is set only by open, which each test calls first.
        mChat.pause().stop().destroy();
        mPeer.close();
        ChatActivityTest.stopIm(mServer);
    }

    /**
     * Opens the chat at url, keeps its list, then waits for the first page before any message is
     * sent.
     */
    private void open(String url) throws Exception {
        AppFactory.instance().goPage(mApp, url);
        mChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        mList = (RecyclerView) mChat.get().findViewById(R.id.list);
        // the first page is loaded: the row above the messages no longer waits for more
        await(() -> row(0) != null && row(0).getVisibility() == View.INVISIBLE);
    }

    /**
     * Returns the row view at the adapter position, or null while it has no holder. Layout runs on
     * every call so freshly added rows get bound.
     */
    private View row(int position) {
        mList.measure(0, 0);
        mList.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** the read state under a message row as shown, "" when the row or the state isn't shown */
    private String readTip(int position) {
        TextView tip = row(position) == null ? null : (TextView) row(position).findViewById(R.id.tv_chat_read_tip);
        // A hidden tip, or a missing row or tip, gives "", so awaits comparing against a label
        // just keep waiting.
        return tip == null || tip.getVisibility() != View.VISIBLE ? "" : tip.getText().toString();
    }

    @Test
    public void aP2PMessageThePeerReadsShowsAsRead() throws Exception {
        open("cmp://com.nd.social.im/chat?uid=2002");
        ISDPMessage hello = MessageFactory.createTextMessage("hello").create();
        // The local user sends to 2002 through the PERSON conversation; the peer's push supplies
        // the conv and msgid needed to mark it read.
        MessageEntity.PERSON.getConversation("2002").sendMessage(hello);
        JSONObject push = mPeer.nextPush();
        await(() -> "Unread".equals(readTip(1)));

        // Marks that msgid read in the conversation; the tip then changes from "Unread" to "Read".
        mPeer.read(push.getString("conv"), push.getLong("msgid"));
        await(() -> "Read".equals(readTip(1)));
    }

    @Test
    public void aGroupMessageShowsHowManyHaveReadItAndWho() throws Exception {
        // Loads the user's groups so the group chat for gid 801 can open.
        _IMManager.instance.getMyGroups().loadMyGroups();
        open("cmp://com.nd.social.im/chat?gid=801");
        ISDPMessage message = MessageFactory.createTextMessage("to all").create();
        // An At header of "all" addresses everyone. Of the three members, the two besides the
        // sender count: 2 unread, then 1 after 2002 reads.
        message.getHeader(MessageHeader_At.class).setAtUids(new String[]{"all"});
        MessageEntity.GROUP.getConversation("801").sendMessage(message);
        JSONObject push = mPeer.nextPush();
        await(() -> "2 unread".equals(readTip(1)));

        mPeer.read(push.getString("conv"), push.getLong("msgid"));
        await(() -> "1 unread".equals(readTip(1)));
        // Clicking the tip opens the receipt member list for this message.
        row(1).findViewById(R.id.tv_chat_read_tip).performClick();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MsgReceiptMemberActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MsgReceiptMemberActivity> members = Robolectric.buildActivity(MsgReceiptMemberActivity.class, intent).setup();
        ListView list = (ListView) members.get().findViewById(R.id.lv_receipt_members);
        await(() -> list.getAdapter() != null);
        // Flattens the list to strings: each section header is followed by its members, so unread
        // 3003 comes first, then read 2002.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        assertEquals(Arrays.asList("Unread (1)", "3003", "Read (1)", "2002"), rows);
        // This screen is not mChat, so it is destroyed here rather than in tearDown.
        members.pause().stop().destroy();
    }

    @Test
    public void aGroupMessageToOneMemberNamesItUntilReadAndOpensTheirChat() throws Exception {
        // 3003 connects before the send so its push can be read.
        ImPeer other = new ImPeer(18095, "3003", Platform.PC.getType(), "{}");
        _IMManager.instance.getMyGroups().loadMyGroups();
        open("cmp://com.nd.social.im/chat?gid=801");
        ISDPMessage message = MessageFactory.createTextMessage("for you").create();
        // An At header naming only 3003 makes the tip name the one member who has not read the
        // message; after the read it shows "Read".
        message.getHeader(MessageHeader_At.class).setAtUids(new String[]{"3003"});
        MessageEntity.GROUP.getConversation("801").sendMessage(message);
        JSONObject push = other.nextPush();
        await(() -> "3003 has not read it".equals(readTip(1)));

        other.read(push.getString("conv"), push.getLong("msgid"));
        await(() -> "Read".equals(readTip(1)));
        row(1).findViewById(R.id.tv_chat_read_tip).performClick();
        // For a single addressee, the tip opens a chat with that member, whose id travels as the
        // CHAT_CONTACT_ID extra.
        assertEquals("3003", shadowOf(mApp).getNextStartedActivity().getStringExtra(ChatFragment.CHAT_CONTACT_ID));
        other.close();
    }

    @Test
    public void thePeersTypingShowsInTheTitle() throws Exception {
        open("cmp://com.nd.social.im/chat?uid=2002");
        // The peer looks up its P2P conversation with 1001 so the typing signal reaches this chat.
        String conv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        TextView subTitle = (TextView) mChat.get().findViewById(R.id.tvSubTitle);
        // The peer sends the raw content of a TYPING control message, as a typing client would.
        mPeer.send(conv, ((SDPMessageImpl) MessageFactory.createControlMessage(ControlType.TYPING).create()).getSendContent());
        // The subtitle must both read "Typing…" and be visible.
        await(() -> "Typing…".equals(subTitle.getText().toString()) && subTitle.getVisibility() == View.VISIBLE);
    }
}
