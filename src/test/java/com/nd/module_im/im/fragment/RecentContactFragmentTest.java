/*
 * Drives the recent-conversations screen against an IM server that setUp starts for each test;
 * tearDown stops it. Each test first has peers send P2P text messages to user 1001 through send.
 * It waits until MessageEntity.PERSON holds those conversations, then builds RecentContactActivity
 * and reads or clicks its RecyclerView rows. The helpers longPress, choose and text lay the list
 * out by hand, because rows are bound only after layout. Every test must put its activity in
 * mRecent, because tearDown destroys that activity before stopping the server.
 */
package com.nd.module_im.im.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.search_v2.activity.SearchTypesActivity;
import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 最近会话: 新的在前, 各有未读数, 标题带未读总数; 点一行进入聊天, 长按一行的菜单; 标题栏的菜单与搜索
 */
@RunWith(RobolectricTestRunner.class)
public class RecentContactFragmentTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    /**
     * Controller for the activity under test; each test assigns it and tearDown runs it down.
     */
    private ActivityController<RecentContactActivity> mRecent;

    @Before
    public void setUp() throws Exception {
        // The server returned here is the one tearDown passes to stopIm.
        mServer = ChatActivityTest.startIm(mApp);
    }

    @After
    public void tearDown() throws Exception {
        // The activity's lifecycle is wound down first, while the server it talks to is still up.
        mRecent.pause().stop().destroy();
        ChatActivityTest.stopIm(mServer);
    }

    /**
     * Connects as the PC-platform peer uid, asks the server for its P2P conversation with user
     * 1001, sends each text in order, then closes. With no texts, it only opens and closes the
     * connection.
     */
    private static void send(String uid, String... texts) throws Exception {
        ImPeer peer = new ImPeer(18095, uid, Platform.PC.getType(), "{}");
        // The "conv" id in the reply is the address every following send uses.
        String conv = peer.request(TransportManager.METHOD_GET_CONVERSATION, new JSONObject().put("uri", "1001").put("type", "P2P")).getString("conv");
        for (String text : texts) {
            // Each message is a header block, a blank line (CRLF CRLF), then the body, so the text
            // lands after the Content-Type header.
            peer.send(conv, "Content-Type: text/plain\r\n\r\n" + text);
        }
        peer.close();
    }

    @Test
    public void latestFirstWithUnreadCountsAndARowOpensItsChat() throws Exception {
        send("2002", "hi");
        await(() -> MessageEntity.PERSON.getConversation("2002") != null
                && MessageEntity.PERSON.getConversation("2002").getUnreadMessageAmount() == 1);
        // Pauses over a second so that 3003's messages are strictly newer than 2002's; the
        // expected row order depends on it.
        Thread.sleep(1100);
        send("3003", "one", "two");
        await(() -> MessageEntity.PERSON.getConversation("3003") != null
                && MessageEntity.PERSON.getConversation("3003").getUnreadMessageAmount() == 2);

        mRecent = Robolectric.buildActivity(RecentContactActivity.class).setup();
        RecentContactActivity activity = mRecent.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_recent_contact);
        // The adapter fills in asynchronously, so both rows must be present before layout.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out to 480x2000 binds the view holders; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        // Row 0 is 3003, the newer conversation: last message "two", 2 unread. Row 1 is 2002:
        // "hi", 1 unread.
        assertEquals("two", text(list, 0, R.id.tv_recent_content));
        assertEquals("2", text(list, 0, R.id.tv_recent_unread));
        assertEquals("hi", text(list, 1, R.id.tv_recent_content));
        assertEquals("1", text(list, 1, R.id.tv_recent_unread));
        // The title sums the unread counts: 2 + 1 = 3.
        assertEquals("Chats(3)", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // Clicking row 1 (2002) records a ChatActivity intent carrying that contact id, which
        // getNextStartedActivity pops.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra(ChatFragment.CHAT_CONTACT_ID));
    }

    /** the recent list, the chat_list tab's page, with 2002's older conversation (1 unread) below 3003's (2 unread) */
    private RecyclerView openList() throws Exception {
        send("2002", "hi");
        // Only waits for 2002's conversation to exist; 3003's unread count of 2 is the condition
        // checked before the screen opens.
        await(() -> MessageEntity.PERSON.getConversation("2002") != null);
        Thread.sleep(1100);
        send("3003", "one", "two");
        await(() -> MessageEntity.PERSON.getConversation("3003") != null
                && MessageEntity.PERSON.getConversation("3003").getUnreadMessageAmount() == 2);
        // Starts the activity from the intent the app factory resolves for the chat_list page, not
        // from a bare intent.
        mRecent = Robolectric.buildActivity(RecentContactActivity.class,
                AppFactory.instance().getPage(mApp, new PageUri("cmp://com.nd.social.im/chat_list")).getIntent()).setup();
        RecyclerView list = (RecyclerView) mRecent.get().findViewById(R.id.lv_recent_contact);
        await(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /**
     * Lays the list out, long-presses the row, and returns the labels of the newest MaterialDialog
     * list in adapter order.
     */
    private static List<String> longPress(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            labels.add(items.getAdapter().getItem(i).toString());
        }
        return labels;
    }

    /**
     * Clicks every item whose label matches; a label that matches nothing clicks nothing and fails
     * no assertion here.
     */
    private static void choose(String label) {
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                // Passes a null view, with position and id both equal to i.
                items.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void aRowsMenuSticksItOnTopMarksItReadAndDeletesIt() throws Exception {
        RecyclerView list = openList();
        Toolbar toolbar = (Toolbar) mRecent.get().findViewById(R.id.toolbar);

        // Row 1 is the older 2002 conversation, still unread, so all three actions are offered.
        assertEquals(Arrays.asList("Stick on top", "Mark as read", "Delete"), longPress(list, 1));
        choose("Stick on top");
        // Sticking 2002 on top moves it above the newer 3003, so its "hi" becomes row 0.
        await(() -> "hi".equals(text(list, 0, R.id.tv_recent_content)));

        assertEquals(Arrays.asList("Unstick", "Mark as read", "Delete"), longPress(list, 0));
        choose("Mark as read");
        // Marking 2002 read drops its 1 from the title total: 3 − 1 = 2.
        await(() -> "Chats(2)".equals(toolbar.getTitle().toString()));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_recent_unread).getVisibility());

        // With nothing unread, "Mark as read" is no longer offered.
        assertEquals(Arrays.asList("Unstick", "Delete"), longPress(list, 0));
        choose("Delete");
        await(() -> list.getAdapter().getItemCount() == 1);
        // Deleting 2002 leaves only 3003, whose last message is "two".
        assertEquals("two", text(list, 0, R.id.tv_recent_content));
    }

    @Test
    public void theTitleMenusOpenContactsAndGroupCreationAndTheSearchFindsAConversation() throws Exception {
        openList();
        RecentContactActivity activity = mRecent.get();
        // clickMenuItem runs the activity's option-item handling, which records the started
        // intent.
        shadowOf(activity).clickMenuItem(R.id.chat_menu_contact);
        assertEquals(ContactActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.chat_menu_create_group);
        assertEquals(SelectMemberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.chat_menu_search);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the search screen from the intent the search menu started.
        ActivityController<SearchTypesActivity> search = Robolectric.buildActivity(SearchTypesActivity.class, intent).setup();
        ((EditText) search.get().findViewById(R.id.et_search)).setText("300");
        ListView found = (ListView) search.get().findViewById(R.id.lv_search_result);
        // Of the two conversations, only 3003 matches "300".
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        Intent chat = shadowOf(search.get()).getNextStartedActivity();
        assertEquals("3003", chat.getStringExtra(ChatFragment.CHAT_CONTACT_ID));
        // tearDown handles only mRecent, so this screen is destroyed here.
        search.pause().stop().destroy();
    }

    /**
     * Lays the list out again on each call, so rows reflect any change since the last read.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
