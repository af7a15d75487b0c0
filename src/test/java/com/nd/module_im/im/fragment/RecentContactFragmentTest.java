package com.nd.module_im.im.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.RecentContactActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 最近会话: 新的在前, 各有未读数, 标题带未读总数; 点一行进入聊天
 */
@RunWith(RobolectricTestRunner.class)
public class RecentContactFragmentTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ActivityController<RecentContactActivity> mRecent;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
    }

    @After
    public void tearDown() throws Exception {
        mRecent.pause().stop().destroy();
        ChatActivityTest.stopIm(mServer);
    }

    private static void send(String uid, String... texts) throws Exception {
        ImPeer peer = new ImPeer(18095, uid, Platform.PC.getType(), "{}");
        String conv = peer.request(3, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        for (String text : texts) {
            peer.send(conv, "Content-Type: text/plain\r\n\r\n" + text);
        }
        peer.close();
    }

    @Test
    public void latestFirstWithUnreadCountsAndARowOpensItsChat() throws Exception {
        send("2002", "hi");
        await(() -> MessageEntity.PERSON.getConversation("2002") != null
                && MessageEntity.PERSON.getConversation("2002").getUnreadMessageAmount() == 1);
        Thread.sleep(1100);
        send("3003", "one", "two");
        await(() -> MessageEntity.PERSON.getConversation("3003") != null
                && MessageEntity.PERSON.getConversation("3003").getUnreadMessageAmount() == 2);

        mRecent = Robolectric.buildActivity(RecentContactActivity.class).setup();
        RecentContactActivity activity = mRecent.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_recent_contact);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        assertEquals("two", text(list, 0, R.id.tv_recent_content));
        assertEquals("2", text(list, 0, R.id.tv_recent_unread));
        assertEquals("hi", text(list, 1, R.id.tv_recent_content));
        assertEquals("1", text(list, 1, R.id.tv_recent_unread));
        assertEquals("Chats(3)", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra(ChatFragment.CHAT_CONTACT_ID));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
