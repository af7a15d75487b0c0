/*
 * Tests a subscribed official account's chat and its broadcast list against an in-process IM
 * server. setUp registers account 9001 under the PSP uri with a two-button menu, a click button
 * and a parent with one view sub-button. It subscribes user 1001 to the account under the title
 * "Daily news" and reloads subscriptions. It also connects mAccount as the account itself, so
 * tests read what the chat sends through nextPush. openChat opens the chat page for PSP and checks
 * that the intent picks ChatFragment_Psp. tearDown destroys whichever activities a test built,
 * then closes the peer and the server.
 */
package com.nd.module_im.psp.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatActivityTest;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.sdk.ImPeer;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import standin.ImServer;

import static nd.sdp.android.im.sdk.IMManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 公众号: 用户 1001 关注的公众号 9001 的聊天(菜单, 发消息), 它的群发消息列表(分页), 不再关注时聊天关闭
 */
@RunWith(RobolectricTestRunner.class)
public class PspChatTest {
    /**
     * The account's IM uri; it is the uid in page URIs and the uid mAccount connects as.
     */
    private static final String PSP = "281474976730001";
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ImServer mServer;
    private ImPeer mAccount;
    /**
     * Both controllers stay null unless a test builds them, which is why tearDown checks each one.
     */
    private ActivityController<ChatActivity> mChat;
    private ActivityController<PspGroupSendMsgActivity> mList;

    @Before
    public void setUp() throws Exception {
        mServer = ChatActivityTest.startIm(mApp);
        // "Today" is a click button with key "today". "More" has no type, only a sub_button list
        // holding the view item "Ask us" and its page URI.
        mServer.addAccount(9001, PSP, new JSONArray().put(new JSONObject().put("name", "Today").put("type", "click").put("key", "today"))
                .put(new JSONObject().put("name", "More").put("sub_button", new JSONArray()
                        .put(new JSONObject().put("name", "Ask us").put("type", "view").put("url", "cmp://com.nd.social.im/chat?uid=2002")))));
        mServer.subscribe("1001", PSP, "Daily news");
        // what the login's sync does
        OfficialAccountWrapper.loadSubscriptions();
        // Connected as the account, so messages the chat sends to it arrive here as pushes.
        mAccount = new ImPeer(18095, PSP, Platform.PC.getType(), "{}");
    }

    @After
    public void tearDown() throws Exception {
        if (mList != null) {
            mList.pause().stop().destroy();
        }
        if (mChat != null) {
            mChat.pause().stop().destroy();
        }
        mAccount.close();
        ChatActivityTest.stopIm(mServer);
    }

    @Test
    public void theAccountsChatSendsToTheAccountAndShowsItsMenu() throws Exception {
        ChatActivity activity = openChat();
        // The chat title is the subscription's name.
        assertEquals("Daily news", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("subscribe me");
        activity.findViewById(R.id.btn_chat_send).performClick();
        // typing tells the account first
        JSONObject push = mAccount.nextPush();
        // Skips at most one TYPING notice; the next push must be the text itself.
        push = push.getString("content").contains("\"cmd\":\"TYPING\"") ? mAccount.nextPush() : push;
        assertEquals("1001", push.getString("sender"));
        // The body follows the blank line that ends the headers.
        assertTrue(push.getString("content").endsWith("\r\n\r\nsubscribe me"));

        // The account menu replaces the bottom view only after a wait, so poll for it.
        await(() -> ((ViewGroup) activity.findViewById(R.id.chatBottomView)).getChildAt(0) instanceof com.nd.module_im.psp.ui.widget.PspMenuView);
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.chatBottomView)).getChildAt(0);
        assertEquals("Today", ((TextView) menu.getChildAt(0)).getText().toString());
        // Clicking a click-type button sends an event/xml message carrying the button's key.
        menu.getChildAt(0).performClick();
        push = mAccount.nextPush();
        assertTrue(push.getString("content").startsWith("Content-Type: event/xml"));
        assertTrue(push.getString("content").contains("key=\"today\""));
    }

    @Test
    public void aMenuWithSubMenusOffersThemAndAViewItemOpensItsPage() throws Exception {
        ChatActivity activity = openChat();
        await(() -> ((ViewGroup) activity.findViewById(R.id.chatBottomView)).getChildAt(0) instanceof com.nd.module_im.psp.ui.widget.PspMenuView);
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.chatBottomView)).getChildAt(0);
        // Child 1 is "More"; because it has sub-buttons, clicking it opens a popup instead of
        // sending.
        menu.getChildAt(1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Ask us", popup.getMenu().getItem(0).getTitle().toString());
        // Calls the popup's listener directly. The view item's URI opens a chat with 2002, started
        // from the application context.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Intent page = shadowOf(mApp).getNextStartedActivity();
        assertEquals("2002", page.getStringExtra(ChatFragment.CHAT_CONTACT_ID));
    }

    @Test
    public void theChatsDetailListsTheAccountsBroadcastsNewestAtTheBottom() throws Exception {
        // The broadcasts are sent before the chat opens.
        mServer.broadcast(PSP, "Content-Type: text/plain\r\n\r\nfirst");
        mServer.broadcast(PSP, "Content-Type: text/plain\r\n\r\nsecond");
        ChatActivity chat = openChat();
        shadowOf(chat).clickMenuItem(R.id.chat_menu_detail);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The detail intent carries the account's numeric id, 9001, as a long.
        assertEquals(9001, intent.getLongExtra(PspGroupSendMsgActivity.KEY_PSP_ID, 0));

        mList = Robolectric.buildActivity(PspGroupSendMsgActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) mList.get().findViewById(R.id.list);
        // Three items: the two broadcasts at positions 1 and 2 plus the item at position 0.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("first", text(list, 1));
        assertEquals("second", text(list, 2));
    }

    @Test
    public void olderBroadcastsLoadWhenTheListStopsAtItsTop() throws Exception {
        // 17 broadcasts. The first page holds 16 items, and position 1 is "news 3", so positions
        // 1–15 are news 3–17.
        for (int i = 1; i <= 17; i++) {
            mServer.broadcast(PSP, "Content-Type: text/plain\r\n\r\nnews " + i);
        }
        mList = Robolectric.buildActivity(PspGroupSendMsgActivity.class,
                new Intent(mApp, PspGroupSendMsgActivity.class).putExtra("pspId", 9001L).putExtra("uri", PSP)).setup();
        RecyclerView list = (RecyclerView) mList.get().findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() == 16);
        assertEquals("news 3", text(list, 1));

        // Scrolls to the top, nudges further up, then stops, so the list settles at its top and
        // asks for older broadcasts.
        list.scrollToPosition(0);
        layout(list);
        list.smoothScrollBy(0, -1);
        list.stopScroll();
        // After the load there are 18 items: positions 1–17 are news 1–17.
        await(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("news 1", text(list, 1));
        assertEquals("news 17", text(list, 17));
    }

    @Test
    public void anUnknownAccountsBroadcastsCannotBeHad() throws Exception {
        // No pspId extra here, so the account is unknown and the list shows the failure toast.
        mList = Robolectric.buildActivity(PspGroupSendMsgActivity.class,
                new Intent(mApp, PspGroupSendMsgActivity.class).putExtra("uri", PSP)).setup();
        await(() -> "Could not get the broadcasts".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theChatClosesWhenTheAccountIsNoLongerFollowed() throws Exception {
        ChatActivity chat = openChat();
        // Unsubscribes on the server and reloads subscriptions, as the login sync does; the open
        // chat then finishes.
        mServer.unsubscribe("1001", PSP);
        OfficialAccountWrapper.loadSubscriptions();
        await(chat::isFinishing);
        assertEquals("You no longer follow this account", ShadowToast.getTextOfLatestToast());
    }

    private ChatActivity openChat() {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.im/chat?uid=" + PSP);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        // KEY_TYPE picks the chat fragment class for this account's chat.
        assertEquals(ChatFragment_Psp.class, intent.getSerializableExtra(ChatActivity.KEY_TYPE));
        mChat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return mChat.get();
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Scrolls to the row before layout, because a list of up to 18 rows may not bind every row in
     * 2000 px.
     */
    private static String text(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_chat_content)).getText().toString();
    }
}
