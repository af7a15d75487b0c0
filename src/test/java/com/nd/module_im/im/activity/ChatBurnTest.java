package com.nd.module_im.im.activity;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

import com.nd.module_im.R;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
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

import java.time.Duration;

import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Burn;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 阅后即焚: 用户 1001 与 2002 的单聊(cmp://com.nd.social.im/chat?uid=); 收到的点开才显示, 读后焚毁并告诉发送者
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBurnTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ImPeer mPeer;
    /**
     * Conversation id the server hands the peer for its P2P chat with 1001; every peer send in
     * these tests goes into it.
     */
    private String mConv;
    private ActivityController<ChatActivity> mChat;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        // The server is started first because the peer below connects on 18095, the same port the
        // server is built with elsewhere in these tests.
        mServer = ChatActivityTest.startIm(mApp);
        mPeer = new ImPeer(18095, "2002", Platform.PC.getType(), "{}");
        // The peer looks up its conversation with uri "1001" of type P2P and keeps only the "conv"
        // field of the reply.
        mConv = mPeer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=2002");
        // getNextStartedActivity consumes the intent the page jump produced, and setup() takes the
        // activity through create, start and resume.
        mChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        mList = (RecyclerView) mChat.get().findViewById(R.id.list);
    }

    @After
    public void tearDown() throws Exception {
        // Lifecycle calls run in Android's order; the peer and server close only after the chat is
        // gone.
        mChat.pause().stop().destroy();
        mPeer.close();
        ChatActivityTest.stopIm(mServer);
    }

    /**
     * Returns the content TextView of the row at the given adapter position, or null while that
     * row has no holder yet. It is called inside await, so null just means "not yet".
     */
    private TextView content(int position) {
        // Measuring and laying out at 480x2000 on every call makes the RecyclerView create and
        // bind holders for the rows that fit; without it findViewHolderForAdapterPosition finds
        // nothing.
        mList.measure(0, 0);
        mList.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (TextView) holder.itemView.findViewById(R.id.tv_chat_content);
    }

    @Test
    public void aReceivedBurnMessageShowsWhenTappedAndIsBurntAfterReading() throws Exception {
        // The raw body is headers, a blank line, then the text. The "time" of the send result is
        // kept to match against the burn notice later.
        long time = mPeer.send(mConv, "Content-Type: text-burn/plain\r\n\r\nsecret").getLong("time");
        // A received burn message first shows the "Tap to view" placeholder instead of its text.
        await(() -> content(1) != null && "Tap to view".equals(content(1).getText().toString()));

        content(1).performClick();
        assertEquals("secret", content(1).getText().toString());
        // Advances the main looper clock by six seconds so delayed tasks posted after reading run;
        // the burn is expected within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only the row above the messages is left once the message row is burnt.
        await(() -> mList.getAdapter().getItemCount() == 1);
        JSONObject burn = mPeer.nextPush();
        assertTrue(burn.getString("content").contains("\"cmd\":\"BURN_AFTER_READ\""));
        // The notice body after the first blank line is JSON, and its msg_time must equal the time
        // of the burnt message, e.g. the value read at the send above.
        assertEquals(time, new JSONObject(burn.getString("content").split("\r\n\r\n")[1]).getLong("msg_time"));
    }

    @Test
    public void aMessageSentInBurnModeGoesWhenThePeerHasBurntIt() throws Exception {
        // Clicks the bottom function whose name is "Burn after reading"; if none matches, nothing
        // is clicked and the content-type check below fails.
        GridView functions = (GridView) mChat.get().findViewById(R.id.gv_chat_functions);
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            if ("Burn after reading".equals(((IBottomFunction) functions.getAdapter().getItem(i)).getName(mApp))) {
                functions.performItemClick(null, i, i);
            }
        }
        // the chat is made again in burn mode
        mList = (RecyclerView) mChat.get().findViewById(R.id.list);
        ((EditText) mChat.get().findViewById(R.id.et_chat_input)).setText("secret");
        // Sends the typed text in burn mode; the send button is clicked directly, with no keyboard
        // involved.
        mChat.get().findViewById(R.id.btn_chat_send).performClick();
        JSONObject push = mPeer.nextPush();
        // typing tells the peer first
        push = push.getString("content").contains("\"cmd\":\"TYPING\"") ? mPeer.nextPush() : push;
        assertTrue(push.getString("content").startsWith("Content-Type: text-burn/plain"));
        await(() -> content(1) != null && "secret".equals(content(1).getText().toString()));

        // The peer builds the same BURN control message a reader would send, pointed at the pushed
        // message's time, so the sender's own row must disappear.
        ControlMessage_Burn burn = (ControlMessage_Burn) MessageFactory.createControlMessage(ControlType.BURN).create();
        burn.setMessageTime(push.getLong("time"));
        mPeer.send(mConv, burn.getSendContent());
        await(() -> mList.getAdapter().getItemCount() == 1);
    }
}
